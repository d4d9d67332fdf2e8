// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * What the full-screen ads share: a load answers on the main looper (an ad for a non-empty unit
 * id); a loaded ad is ready until shown; a show answers displayed, revenue paid and hidden.
 */
abstract class MaxFullscreenAd {
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final MaxAd mAd;
    MaxAdListener mListener;
    MaxAdRevenueListener mRevenueListener;
    private boolean mLoaded;

    MaxFullscreenAd(String adUnitId) {
        mAd = new MaxAd(adUnitId);
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (mAd.getAdUnitId() == null || mAd.getAdUnitId().isEmpty()) {
                mListener.onAdLoadFailed(mAd.getAdUnitId(), new MaxError(-1, "empty ad unit id"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(mAd);
            }
        });
    }

    public boolean isReady() {
        return mLoaded;
    }

    /** Extra data for the next request; the stand-in has no bidder that reads it. */
    public void setLocalExtraParameter(String key, Object value) {
    }

    void show() {
        final boolean loaded = mLoaded;
        mLoaded = false;
        mHandler.post(() -> {
            if (!loaded) {
                mListener.onAdDisplayFailed(mAd, new MaxError(-2, "no ad loaded"));
                return;
            }
            mListener.onAdDisplayed(mAd);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(mAd);
            onWatched();
            mListener.onAdHidden(mAd);
        });
    }

    /** What happens between display and close. */
    void onWatched() {
    }
}
