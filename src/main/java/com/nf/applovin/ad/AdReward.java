/*
 * Wraps an AppLovin MAX rewarded ad for the AdInterface framework. initAd builds the
 * MaxRewardedAd, attaches its listeners and starts the first load, loadAd issues each request, and
 * showAd checks readiness before showing on the UI thread. Listener callbacks forward SDK events
 * to the base class hooks and to NFAppLovinMax.AddListener with numeric event codes. Every close,
 * load failure and display failure calls TryLoadAd, so a new ad is requested without any caller
 * action. A reward flag set during playback is read and then cleared when the ad is hidden.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

/**
 * 激励类，加载，展示等
 */
public class AdReward extends AdInterface {
    /**
     * Created once in initAd; loadAd returns early and isReady returns false while it is null.
     */
    private MaxRewardedAd mRewardedAd;
    // 激励视频才可获取此参数
    private boolean mIsRewardedVideoComplete = false;
    /**
     * Built on the first adapter-based load and kept, so later adapter requests would reuse the
     * same callback object.
     */
    private AdLoadCallback mAdLoadCallback;
    /**
     * Cleared on the first loadAd that finds an ad adapter, so at most one load per instance goes
     * through the adapter.
     */
    private boolean isFirstLoad = true;

    public AdReward(Activity activity, NFParamAd paramAd, int adType) {
        super(activity, paramAd, adType);

        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check and rolled back when the activity is null, so a
        // later call can still initialise once an activity exists.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        try {
            mRewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);

            MaxRewardedAdListener rewardedAdListener = new MaxRewardedAdListener() {

                private final static  String TAG = "nf_max_lib";

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            " onRewardedVideoStarted: ", ad.getAdUnitId());

                    // The boolean passed to AddListener is false for start, completion, click and
                    // revenue events, and true on the hide, display-failure, not-ready and
                    // exception paths.
                    NFAppLovinMax.AddListener(11, mType, mPlaceId, "", false, ad);
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            " onRewardedVideoCompleted: ", ad.getAdUnitId());

                    NFAppLovinMax.AddListener(20, mType, mPlaceId, "", false, ad);
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                    // Read later by onAdHidden to choose which close event code to send.
                    mIsRewardedVideoComplete = true;

                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            " onUserRewarded: 发放奖励");
                    onAdSdkRewarded(ad.getNetworkName());
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            " onAdLoaded: ",ad.getAdUnitId()," 加载成功");
                    onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Revenue is scaled by 1000 before the impression is reported: a revenue of
                    // 0.0025 is passed on as 2.5.
                    NFDebug.LogW(TAG, NFDebug.LogAdType(mType),
                            " onAdDisplayed: ",ad.getAdUnitId()," 展示了");
                    // 这里才是展示了
                    onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            "AdReward onAdHidden: ", ad.getAdUnitId(), "关闭了");

                    // Code 1 is sent when onUserRewarded ran during this showing, code 15
                    // otherwise.
                    if (mIsRewardedVideoComplete) {
                        // 完成 激励广告
                        NFAppLovinMax.AddListener(1, mType, mPlaceId, "", true, ad);
                    } else {
                        // 未完成 激励广告
                        NFAppLovinMax.AddListener(15, mType, mPlaceId, "", true, ad);
                    }

                    onAdSdkClose(ad.getNetworkName());
                    // Cleared only after the event is sent, so the next showing starts unrewarded;
                    // clearing it before the check above would always send code 15.
                    mIsRewardedVideoComplete = false;
                    // 重新加载
                    TryLoadAd(-1L);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    NFDebug.LogD(TAG, NFDebug.LogAdType(mType),
                            " onAdClicked: ",ad.getAdUnitId()," 被点击了");

                    NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
                    onAdSdkClick(ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    NFDebug.LogW(TAG, NFDebug.LogAdType(mType),
                            " onAdLoadFailed: 加载失败，code :", NFDebug.LogStr(error.getCode()),", msg : ",
                            error.getMessage()," adUnitId: ",adUnitId);
                    // The failure goes to both the base class and NFAppLovinMax before the retry
                    // is requested.
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    NFAppLovinMax.getInstance().AdLoadFailed(error, mType);

                    // 重新加载
                    TryLoadAd(0L);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    NFDebug.LogW(TAG, NFDebug.LogAdType(mType),
                            " onAdDisplayFailed: 失败，code :", NFDebug.LogStr(error.getCode()),", msg : ",
                            error.getMessage()," adUnitId: ",ad.getAdUnitId());

                    // Here the reload is requested before the code 21 event is sent, the reverse
                    // of onAdHidden, where events go out first.
                    onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()),error.getMessage());
                    // 重新加载
                    TryLoadAd(0L);

                    NFAppLovinMax.AddListener(21, mType, mPlaceId, "", true, ad);
                }
            };
            mRewardedAd.setListener(rewardedAdListener);
            mRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    // Revenue is passed here unscaled, unlike the impression report in
                    // onAdDisplayed.
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                    NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
                }
            });

            // Load the first ad
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // Cleared before the null check, so the flag is reset even when no request can be made.
        mIsLoaded = false;

        if (mRewardedAd == null) {
            return;
        }
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType),
                " load: ");
        // onLoad runs once per call, while onLoadBefore runs just before each actual
        // mRewardedAd.loadAd, including inside the adapter callbacks.
        onLoad();

        // Amazon SDK
        if (NFAppLovinMax.getInstance().GetAdAdapter()!=null&&isFirstLoad) {
            isFirstLoad = false;
            String AMAZON_AD_UNIT_ID = NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
            if (mAdLoadCallback==null) {
                mAdLoadCallback = new AdLoadCallback() {
                    @Override
                    public void onSuccess(String key,Object value) {
                        // The adapter's key/value result is attached as a local extra parameter
                        // before the MAX request is made.
                        mRewardedAd.setLocalExtraParameter(key, value);
                        onLoadBefore();
                        mRewardedAd.loadAd();
                        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType),
                                " Amazon onSuccess");

                    }
                    @Override
                    public void onFailure(String key,Object error) {
                        // On failure the error object is stored under the given key, and the MAX
                        // request still goes ahead.
                        mRewardedAd.setLocalExtraParameter(key, error);
                        // Amazon 失败时仍继续向 MAX 请求广告
                        onLoadBefore();
                        mRewardedAd.loadAd();
                        NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType),
                                " Amazon onFailure");
                    }
                };
            }
            // On this path the MAX request is deferred until one of the two callbacks runs.
            NFAppLovinMax.getInstance().GetAdAdapter().LoadInterstitial(AMAZON_AD_UNIT_ID, mAdLoadCallback);
        }else{
            onLoadBefore();
            mRewardedAd.loadAd();
        }

    }

    @Override
    public boolean isReady(int adType, String cpPlaceId) {
        // Both arguments are ignored; readiness comes only from the MAX object and is false before
        // initAd has created it.
        if(mRewardedAd!=null){
            return mRewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void showAd(final String cpPlaceId) {
        try {
            mPlaceId = cpPlaceId;

            // A null or empty placement becomes the literal string null, so the events below
            // always carry a non-empty id.
            if (NFString.IsNullOrEmpty(mPlaceId)){
                mPlaceId = "null";
            }

            boolean isReady = isReady(1, mPlaceId);
            // Readiness is reported with code 8 before either branch runs.
            NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, isReady);

            onAdShow();
            if (isReady){
                // 显示广告
                onAdShowReady();
                // notice :Don't forget to wrap your call in an Activity.runOnUiThread(Runnable) call, since it requires a UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRewardedAd.showAd();
                    }
                });
            }else{
                // When no ad is ready, no show is attempted and only code 2 is reported.
                NFAppLovinMax.AddListener(2, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown in this method sends code 7 and passes the exception and its
            // message to the two notification channels.
            NFAppLovinMax.AddListener(7, mType, mPlaceId, "", true, null);
            //记录catched exception
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }

    }

}
