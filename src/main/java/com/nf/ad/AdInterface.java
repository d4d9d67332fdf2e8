package com.nf.ad;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFTimes;

import java.util.concurrent.TimeUnit;

/**
 * One ad of one type. The hooks keep its state and push its analytics events; TryLoadAd spaces the
 * loads of a failing unit.
 */
public abstract class AdInterface {
    protected Activity mActivity;
    protected int mType;
    protected String mPlaceId;
    protected String mMapKey;
    protected int AutoInit;
    protected boolean mIsInit;
    protected boolean mIsLoaded;
    protected boolean mIsLoading;
    /**
     * 0 new, 1 show asked before an ad was ready, 2 on screen, 3 closed.
     */
    protected int mAdStatus;
    protected long mShowTime;
    private final NFParamAd mParam;
    private int mLoadFailCount;

    public AdInterface(Activity activity, NFParamAd param, int type) {
        mActivity = activity;
        mParam = param;
        mType = type;
        mMapKey = param.mMapKey;
        AutoInit = param.AutoInit;
    }

    public String GetAdUnitId() {
        return mParam.mUnitId;
    }

    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady(int type, String placeId);

    protected void showAd() {
    }

    public void closeAd() {
    }

    /**
     * Loads at once for a negative delay; otherwise after the delay or, after failed loads, after
     * 2^n seconds (n failures in a row, at most 2^6), whichever is longer.
     */
    public void TryLoadAd(long delay) {
        if (delay < 0) {
            loadAd();
            return;
        }
        long backOff = mLoadFailCount == 0 ? 0 : TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mLoadFailCount)));
        NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " TryLoadAd in ms ", NFDebug.LogStr(Math.max(delay, backOff)));
        NFTimes.PostMainDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, Math.max(delay, backOff));
    }

    /**
     * An ad of this kind is on screen.
     */
    protected boolean CheckShowEdStatus() {
        return mAdStatus == 2;
    }

    /**
     * Less than the new-user period has passed since the app's first install.
     */
    protected boolean checkNewUser() {
        try {
            long installed = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).firstInstallTime;
            return NFTimes.CurrentTimeMillis() - installed < TimeUnit.SECONDS.toMillis(mParam.mNewUserTime);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The cool-down has passed since the last show.
     */
    protected boolean checkCd() {
        return NFTimes.CurrentTimeMillis() - mShowTime >= TimeUnit.SECONDS.toMillis(mParam.mCd);
    }

    protected void onLoad() {
        mIsLoaded = false;
        LogEvent("ad_load");
    }

    protected void onLoadBefore() {
        mIsLoading = true;
        LogEvent("ad_request");
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoaded = true;
        mIsLoading = false;
        mLoadFailCount = 0;
        LogEvent("ad_loaded", "network", network);
    }

    protected void onAdSdkLoadFailed(String code, String message) {
        mIsLoaded = false;
        mIsLoading = false;
        mLoadFailCount++;
        LogEvent("ad_load_failed", "code", code, "message", message);
    }

    protected void onAdShow() {
        LogEvent("ad_show");
    }

    protected void onAdShowReady() {
        LogEvent("ad_show_ready");
    }

    protected void onAdSdkImpression(String network, double value) {
        mAdStatus = 2;
        LogEvent("ad_impression", "network", network, "value", value);
    }

    protected void onAdSdkClose(String network) {
        mAdStatus = 3;
        LogEvent("ad_close", "network", network);
    }

    protected void onSdkImpressionFailed(String network, String code, String message) {
        mAdStatus = 3;
        LogEvent("ad_impression_failed", "network", network, "code", code, "message", message);
    }

    protected void onAdSdkClick(String network) {
        LogEvent("ad_click", "network", network);
    }

    protected void onAdSdkRevenue(String network, double revenue) {
        LogEvent("ad_revenue", "network", network, "revenue", revenue);
    }

    protected void onAdSdkRewarded(String network) {
        LogEvent("ad_rewarded", "network", network);
    }

    /**
     * Pushes the analytics event of this ad (name, type, place id and the given key/value pairs).
     */
    private void LogEvent(String name, Object... keyValues) {
        NFBundle bundle = NFBundle.CreateAuto("nf_name", name);
        bundle.put("ad_type", mType);
        bundle.put("place_id", mPlaceId);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            bundle.put((String) keyValues[i], keyValues[i + 1]);
        }
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "nf_max_lib", bundle);
    }
}
