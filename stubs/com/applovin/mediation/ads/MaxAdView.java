// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

/**
 * A banner view: a load answers on the main looper, and pays when the view is on screen; while
 * auto refresh is on, a new ad is loaded every REFRESH_MS.
 */
public class MaxAdView extends FrameLayout {
    static final long REFRESH_MS = 30000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRefresh = this::loadAd;
    private final MaxAd mAd;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mAutoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAd = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /** Extra settings; the stand-in's only behaviour (refresh) follows start/stopAutoRefresh. */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void startAutoRefresh() {
        mAutoRefresh = true;
        mHandler.removeCallbacks(mRefresh);
        mHandler.postDelayed(mRefresh, REFRESH_MS);
    }

    public void stopAutoRefresh() {
        mAutoRefresh = false;
        mHandler.removeCallbacks(mRefresh);
    }

    public void loadAd() {
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(() -> {
            if (mAd.getAdUnitId() == null || mAd.getAdUnitId().isEmpty()) {
                mListener.onAdLoadFailed(mAd.getAdUnitId(), new MaxError(-1, "empty ad unit id"));
                return;
            }
            mListener.onAdLoaded(mAd);
            // A banner earns when its ad is on screen.
            if (mRevenueListener != null && isShown())
                mRevenueListener.onAdRevenuePaid(mAd);
            if (mAutoRefresh)
                mHandler.postDelayed(mRefresh, REFRESH_MS);
        });
    }
}
