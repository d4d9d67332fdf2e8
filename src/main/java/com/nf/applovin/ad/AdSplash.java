/*
 * Wraps an AppLovin MAX app-open ad. initAd creates the MaxAppOpenAd, attaches a listener and
 * starts the first load, and showAd displays the ad on the UI thread only when isReady passes. The
 * listener maps SDK callbacks to the base class hooks, and each load failure, close or display
 * failure calls TryLoadAd(0) so that another ad is requested. Unlike the rewarded ad, no events
 * are sent to NFAppLovinMax.AddListener.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.model.NFParamAd;
import com.nf.util.NFDebug;

/**
 * App Open 广告
 */
public class AdSplash extends AdInterface {
    ViewGroup adContainer;

    private MaxAppOpenAd appOpenAd;

    private boolean mIsLevelHome = false;

    public AdSplash(Activity activity, NFParamAd paramAd, int adType) {
        super(activity, paramAd, adType);
        mIsLoading = false;
    }

    public void setLevelHomeStatus(boolean status){
        mIsLevelHome = status;
    }

    @Override
    public void initAd() {
        // As in the rewarded ad, mIsInit is rolled back when there is no activity, so
        // initialisation can be retried later.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        // A new MaxAppOpenAd is constructed here, and the mIsInit guard limits this to once per
        // instance.
        appOpenAd = new MaxAppOpenAd(GetAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener() {
            private final static  String TAG = "nf_max_lib";

            @Override
            public void onAdLoaded(final MaxAd ad) {
                NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                        " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                NFDebug.LogW(TAG, NFDebug.LogAdType(mType),
                        " onAdLoadFailed: ", NFDebug.LogStr(error.getCode()), " 加载失败");

                onAdSdkLoadFailed(String.valueOf(error.getCode()),error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                // 重新加载
                TryLoadAd(0);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                        " onAdDisplayed: ", ad.getAdUnitId(), "展示成功");

                // The impression is reported with revenue 0, because no revenue listener is
                // attached to this ad.
                onAdSdkImpression(ad.getNetworkName(),0);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                        " onAdHidden: ", ad.getAdUnitId(), "关闭");

                onAdSdkClose(ad.getNetworkName());
                // 重新加载
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                        " onAdClicked: ", ad.getAdUnitId(), "点击");

                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                NFDebug.LogW(TAG, NFDebug.LogAdType(mType),
                        " onAdDisplayFailed:");

                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()),error.getMessage());
                // 重新加载
                TryLoadAd(0);
            }
        });

        loadAd();
    }

    @Override
    public void loadAd() {
        // Before initAd has created the ad, this does nothing, so early load calls are dropped.
        if (appOpenAd != null){
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType),
                    " loadAd: ");
            onLoad();
            onLoadBefore();
            appOpenAd.loadAd();
        }

    }

    @Override
    public void showAd(final String cpPlaceId) {
        if(mActivity!=null){
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType),
                    " showAd: ", cpPlaceId);

            // onAdShow runs whether or not an ad is ready; when none is ready, nothing further
            // happens and no failure is reported.
            onAdShow();

            if (isReady(1, cpPlaceId)){
                // 显示广告
                onAdShowReady();
                // notice :Don't forget to wrap your call in an Activity.runOnUiThread(Runnable) call, since it requires a UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's placement id is passed to showAd as given, with no
                        // substitution for null or empty values.
                        appOpenAd.showAd(cpPlaceId);
                    }
                });
            }
        }

    }

    /**
     * Both arguments are ignored. The null check comes first so the SDK is not queried before
     * initAd, and an ad that has loaded still reads as not ready until the SDK reports that it is
     * initialised.
     */
    @Override
    public boolean isReady(int adType, String cpPlaceId) {
        // SDK 未初始化完成时不可展示
        return appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized() && appOpenAd.isReady();
    }

}
