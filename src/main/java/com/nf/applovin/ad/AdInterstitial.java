/*
 * Manages a MAX interstitial ad. initAd creates the ad, routes its load, display, click and
 * revenue callbacks into the base-class hooks and NFAppLovinMax listeners, and starts the first
 * load. Each hide, load failure or display failure calls TryLoadAd(0) to fetch the next ad. The
 * first load goes through the NFAppLovinMax adapter when one exists, and later loads call MAX
 * directly. showAd shows the ad on the UI thread only when isReady passes its shown-status,
 * new-user, cooldown and SDK readiness checks.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.nf.util.NFTimes;

public class AdInterstitial extends AdInterface {

    /**
     * Created once in initAd; loadAd does nothing until it exists.
     */
    MaxInterstitialAd mInterstitialAd;

    /**
     * Cleared before the adapter request is sent, so every later load goes straight to MAX even if
     * the adapter has not answered yet.
     */
    private boolean isFirstLoad = true;
    private AdLoadCallback mAdLoadCallback;

    public AdInterstitial(Activity activity, NFParamAd adUnit, int type) {
        super(activity, adUnit, type);
    }

    @Override
    public void initAd() {
        // Cleared again when the activity is null, so a later call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        mInterstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);
        MaxAdListener adListener = new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," onAdLoaded: ", ad.getAdUnitId(), " 加载成功");
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," onAdDisplayed: ", ad.getAdUnitId(), " 展示了");
                // Unlike the banner, the impression value here is revenue times 1000, e.g. 0.002
                // gives 2.0.
                onAdSdkImpression(ad.getNetworkName(),ad.getRevenue() * 1000);
                NFAppLovinMax.AddListener(18, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," onAdHidden: ", ad.getAdUnitId(), " 关闭了");
                NFAppLovinMax.AddListener(1, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                // Starts loading the next ad right after this one is closed.
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
                NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," onAdClicked: ", ad.getAdUnitId(), " 被点击了");
                onAdSdkClick(ad.getNetworkName());
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error)
            {
                // Interstitial ad failed to load
                NFDebug.LogW("nf_max_lib",NFDebug.LogAdType(mType)," onAdLoadFailed: 加载失败，code :",NFDebug.LogStr(error.getCode()),", msg : ", error.getMessage(),"adUnitId: ",adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()),error.getMessage());
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
                // A failed load schedules another attempt through TryLoadAd(0).
                TryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error)
            {
                // Interstitial ad failed to display. We recommend loading the next ad
                NFDebug.LogW("nf_max_lib",NFDebug.LogAdType(mType)," onAdDisplayFailed: 失败，code :",NFDebug.LogStr(error.getCode()),", msg : ", error.getMessage(),"adUnitId: ",ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(),String.valueOf(error.getCode()),error.getMessage());
                // A display failure also triggers a reload before the listeners are told.
                TryLoadAd(0);
                NFAppLovinMax.AddListener(21, mType, mPlaceId, "", true, ad);
            }
        };
        mInterstitialAd.setListener(adListener);
        mInterstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(),ad.getRevenue());
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });
        // The first request is made during init.
        loadAd();
    }

    @Override
    public void loadAd() {
        if (mInterstitialAd != null) {
            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " load: ");
            onLoad();
            // The adapter is used only on the first load and only if one is present.
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null && isFirstLoad) {
                isFirstLoad = false;
                String intAdUnitId = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object value) {
                            mInterstitialAd.setLocalExtraParameter(key, value);
                            // onLoadBefore runs right before each real MAX load, in both the
                            // callback path and the direct path.
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object value) {
                            mInterstitialAd.setLocalExtraParameter(key, value);
                            onLoadBefore();
                            mInterstitialAd.loadAd();
                            NFDebug.LogD("nf_max_lib",NFDebug.LogAdType(mType)," Amazon onFailure");
                        }
                    };
                }

                NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(intAdUnitId, mAdLoadCallback);
            } else {
                onLoadBefore();
                mInterstitialAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            // When the shown-status check trips, the event is reported with the previous mPlaceId
            // and the method returns before updating it.
            if (CheckShowEdStatus()){
                NFAppLovinMax.AddListener(22, mType, mPlaceId, "", false, null);
                return;
            }
            // A null placeId throws here; the catch below logs it and no listener event is sent.
            if (!placeId.isEmpty()) {
                mPlaceId = placeId;
            }
            if (NFString.IsNullOrEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            // onAdShow runs even when the ad turns out not to be ready.
            onAdShow();
            boolean ready = isReady();
            NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, ready);

            // A null activity or a not-ready ad falls through to the failure report in the else
            // branch.
            if (mActivity != null && ready) {
                onAdShowReady();
                mAdStatus = 2;
                // Records the time of this show.
                mShowTime = NFTimes.CurrentTimeMillis();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MAX shows the ad on the UI thread.
                        mInterstitialAd.showAd();
                    }
                });
            }else {
                NFAppLovinMax.AddListener(2, mType, mPlaceId, "", true, null);
            }
        }catch (Exception ex){
            NFDebug.LogE(ex.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
            NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
        }
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        if(CheckShowEdStatus())
            return false;
        // checkCd is evaluated only for old users. A new user gets false; an old user still in
        // cooldown gets false; an old user past cooldown gets the SDK's own readiness.
        boolean isOldUser = !checkNewUser(); //檢查新用戶
        boolean isCooledDown = isOldUser && checkCd(); //檢查冷卻時間

        if (isOldUser && isCooledDown) {
            // Copied to a local variable so the null check and the call use the same reference.
            MaxInterstitialAd interstitialAd = mInterstitialAd;
            if (interstitialAd != null) {
                return interstitialAd.isReady();
            }
        }
        return false;
    }
}
