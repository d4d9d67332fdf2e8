/*
 * Manages a single MAX banner view. initAd builds the view and routes its SDK callbacks into the
 * base-class hooks. It picks a layout container from the ad type and screen orientation, attaches
 * the view hidden with auto refresh stopped, then starts the first load. mAdStatus is shared
 * between the callbacks and the show and close calls: showAd(placeId) sets 1 so a later onAdLoaded
 * can finish the show, showAd() sets 2 while the banner is visible, and closeAd sets 3.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.applovin.NFAppLovinMax;
import com.nf.cinterface.AdLoadCallback;
import com.nf.common.lib.R;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

public class AdBanner extends AdInterface {

    /**
     * Created once in initAd, and every later step null-checks it before use.
     */
    MaxAdView mAdView;
    /**
     * The slot that holds mAdView, chosen in initAd; it is shown and hidden together with the
     * view.
     */
    ViewGroup adContainer;

    /**
     * Built on the first adapter load and reused, so each adapter round trip ends in
     * mAdView.loadAd whether the adapter succeeds or fails.
     */
    private AdLoadCallback mAdLoadCallback;

    public AdBanner(Activity activity, NFParamAd adUnit, int type) {
        super(activity, adUnit, type);
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check and cleared again on a null activity, so a
        // later call can still initialise.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        mAdView = new MaxAdView(GetAdUnitId(), mActivity);
        mAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");
                onAdSdkLoaded(ad.getNetworkName());

                // Status 1 means a show was asked for before the ad was ready, so the load
                // completes it. Status 2 means the banner is already visible, so refresh keeps
                // running. Any other status pauses refresh at once so a hidden banner does not
                // keep reloading.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus != 2 && mAdView != null) {
                    // Not showing: pause auto refresh right away
                    mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    mAdView.stopAutoRefresh();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId(), " 展示");
                onAdSdkImpression(ad.getNetworkName(), 0);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId(), " 关闭");
                onAdSdkClose(ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId(), " 点击");
                onAdSdkClick(ad.getNetworkName());
                // Forwards the click and the ad object to the NFAppLovinMax listeners.
                NFAppLovinMax.AddListener(9, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());

                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // No reload is scheduled here; the failure is only reported to the base hook and
                // to NFAppLovinMax.
                NFAppLovinMax.getInstance().AdLoadFailed(error, mType);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // Listen for revenue events
        mAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(),ad.getRevenue());
                NFAppLovinMax.AddListener(17, mType, mPlaceId, "", false, ad);
            }
        });

        // Orientation is read only once, so rotating after init does not move the banner to the
        // other container.
        int orientation = mActivity.getResources().getConfiguration().orientation;

        // Type 2 uses the landscape or portrait bottom slot, and type 1 uses the top slot.
        if (mType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = mActivity.findViewById(R.id.ad_banner_landscape);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = mActivity.findViewById(R.id.banner_ad_container);
            }
        } else if (mType == 1) {
            adContainer = mActivity.findViewById(R.id.banner_ad_container_top);
        }

        // The adaptive height is in dp and is converted to pixels for the layout params, e.g. 50
        // dp at density 2.0 gives 100 px.
        int height = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), height);
        mAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        mAdView.setExtraParameter("adaptive_banner", "true");
        // On tablets the container is also forced to the banner's pixel height.
        if (AppInfoUtil.IsPad(mActivity))
            adContainer.getLayoutParams().height = heightPx;
        adContainer.addView(mAdView);

        // The banner starts hidden with auto refresh stopped; showAd() reverses both of these.
        adContainer.setVisibility(View.GONE);
        mAdView.setVisibility(View.GONE);

        mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        mAdView.stopAutoRefresh();

        // The first request goes out during init, before any show call.
        loadAd();

    }

    @Override
    public void loadAd() {
        if (mAdView != null) {
            // Base-class load hook, run before either load path.
            onLoad();
            if (NFAppLovinMax.getInstance().GetAdAdapter() != null) {
                // Type 1 reads the top-banner unit id from the parameter object, and every other
                // type reads the standard banner unit id. The adapter returns a key and value that
                // are set as a local extra parameter before the MAX load.
                String bannerAdUnitId = mType == 1 ? NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id") : NFAppLovinMax.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                if (mAdLoadCallback == null) {
                    mAdLoadCallback = new AdLoadCallback() {
                        @Override
                        public void onSuccess(String key, Object value) {
                            mAdView.setLocalExtraParameter(key, value);
                            mAdView.loadAd();
                            NFDebug.LogD("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onSuccess");
                        }

                        @Override
                        public void onFailure(String key, Object value) {
                            mAdView.setLocalExtraParameter(key, value);
                            mAdView.loadAd();
                            NFDebug.LogW("nf_max_lib", NFDebug.LogAdType(mType), " Amazon onFailure");
                        }
                    };
                }
                NFAppLovinMax.getInstance().GetAdAdapter().LoadBanner(bannerAdUnitId, mAdLoadCallback);
            } else
                mAdView.loadAd();
        }
    }

    @Override
    public void showAd(String placeId) {

        // With AutoInit 2 and no init yet, an Init message is queued with zero delay. Status 1 is
        // then recorded so onAdLoaded can show the banner once it arrives.
        if (AutoInit == 2 && !mIsInit)
            NFAppLovinMax.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0);
        mAdStatus = 1;

        // placeId must not be null, since isEmpty is called on it directly. An empty string keeps
        // the previous mPlaceId.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (NFString.IsNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        boolean ready = isReady();
        // Readiness is reported to the listeners before any attempt to show.
        NFAppLovinMax.AddListener(8, mType, mPlaceId, "", false, null, ready);
        if (ready) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Status becomes 2 even when the guard below skips the UI work.
        mAdStatus = 2;
        if (mActivity != null && adContainer != null && mAdView != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mAdView != null) {
                            mAdView.startAutoRefresh();
                            mAdView.setVisibility(View.VISIBLE);
                        }
                        if (adContainer != null) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                        NFNotification.PushData("postCatchedException", "customize", ex.getMessage());
                    }
                }
            });
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        // Both arguments are ignored, and only the base loaded flag is reported.
        return mIsLoaded;
    }

    @Override
    public void closeAd() {
        // The UI is hidden only while the status is 2, but the status always ends as 3.
        if (mAdStatus == 2 && mActivity != null && adContainer != null && mAdView != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mAdView != null) {
                            // Refresh is paused only when an ad has loaded; the view and container
                            // are hidden either way.
                            if (mIsLoaded) {
                                mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                                mAdView.stopAutoRefresh();
                            }
                            mAdView.setVisibility(View.GONE);
                        }
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
                    }
                }
            });
        mAdStatus = 3;
    }
}
