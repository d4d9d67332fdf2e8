/*
 * Reads the "Max" object of assets/nf_config.json, initialises the AppLovin SDK with its SDK key,
 * and creates the ads only once the SDK answers, so until then mAds is empty and ShowAd, CheckAd
 * and CloseAd find no ad. getInstance builds the one instance and registers it both as the ad
 * manager's AdBase and in the module registry under "nf_max_lib"; the registry passes the activity
 * to Init, at once if it is already set or later from NFActivityManager.OnCreate. Each ad is kept
 * in mAds by its type, the game's calls look it up there, and AddListener reports events to
 * analytics and, when asked, to the game's activity.
 */
package com.nf.applovin;

import android.app.Activity;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdBase;
import com.nf.ad.AdInterface;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.constant.ActionName;
import com.nf.constant.ParamName;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFTimes;

import java.io.IOException;
import java.io.InputStream;

/**
 * The AppLovin MAX module and the game's ad base: reads the "Max" config, initialises the SDK, then
 * creates one ad per configured unit (types as NFDebug.LogAdType names them).
 */
public class NFAppLovinMax extends AdBase {
    private static final String TAG = "nf_max_lib";
    // Config key of each ad type, by type (1 top banner .. 5 app open).
    private static final String[] UNIT_KEYS = {null, ParamName.BannerTop, ParamName.Banner,
            ParamName.Interstitial, ParamName.RewardVideo, ParamName.Splash};
    /**
     * The single instance, made by getInstance; GameEntry.init reaches getInstance by reflection.
     */
    private static NFAppLovinMax instance;
    private JSONObject mParaObject = new JSONObject();
    /**
     * Ads keyed by type 1 to 5, filled by CreateAds after the SDK has initialised and emptied on
     * each Init.
     */
    private final SparseArray<AdInterface> mAds = new SparseArray<>();

    /**
     * Registration happens on the first call only, so later calls return the same instance without
     * registering it again; AddAdapters calls Init right away when the activity already exists.
     */
    public static NFAppLovinMax getInstance() {
        if (instance == null) {
            instance = new NFAppLovinMax();
            GameEntry.AdManager().SetAdBase(instance);
            GameEntry.Adapter().AddAdapters(TAG, instance);
        }
        return instance;
    }

    public NFAppLovinMax() {
        LogVersionName(TAG, "com.nf.applovin.max.BuildConfig");
    }

    @Override
    public void Init(Activity activity) {
        super.Init(activity);
        // Dropping the ads of an earlier Init means a second Init rebuilds them once the SDK
        // answers again.
        mAds.clear();
        // If the file can't be read, mParaObject keeps its previous value (an empty object on the
        // first Init), so CreateAds finds no unit keys and creates no ad; a config without a "Max"
        // object also gives an empty object.
        try (InputStream in = activity.getAssets().open("nf_config.json")) {
            JSONObject max = JSON.parseObject(in, JSONObject.class).getJSONObject(ParamName.Max);
            mParaObject = max != null ? max : new JSONObject();
        } catch (IOException e) {
            NFDebug.LogE(TAG, "nf_config.json: ", e.getMessage());
        }
        AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration
                .builder(mParaObject.getString(ParamName.ApplovinSdkKeyHere), activity).build();
        AppLovinSdk.getInstance(activity).initialize(config, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                NFDebug.LogI(TAG, "onSdkInitialized");
                // Ads are created only from this callback, so none can be loaded or shown before
                // the SDK has initialised.
                CreateAds();
            }
        });
    }

    private void CreateAds() {
        // Starting at 1 skips the null entry at index 0; a type whose key is absent from the
        // config gets no ad.
        for (int type = 1; type < UNIT_KEYS.length; type++) {
            String key = UNIT_KEYS[type];
            if (!mParaObject.containsKey(key)) {
                continue;
            }
            // Every ad gets the same config-wide AutoInit, IntCd (cool-down in seconds, as checkCd
            // reads it) and NewUserTime; fastjson's getIntValue and getLongValue give 0 for a
            // missing key, so a missing IntCd means no cool-down.
            NFParamAd param = new NFParamAd(key, mParaObject.getString(key), mParaObject.getIntValue("AutoInit"),
                    mParaObject.getLongValue("IntCd"), mParaObject.getLongValue("NewUserTime"));
            // Types 1 and 2 become banners, 3 the interstitial, 4 the rewarded ad, and 5, the only
            // type left, the app-open ad.
            AdInterface ad = type <= 2 ? new AdBanner(mActivity, param, type)
                    : type == 3 ? new AdInterstitial(mActivity, param, type)
                    : type == 4 ? new AdReward(mActivity, param, type) : new AdSplash(mActivity, param, type);
            mAds.put(type, ad);
            // Only banners with AutoInit 2 are left for a later initAd call, such as the one
            // SendMessageDelayed makes for "Init"; any other ad, e.g. type 3 with AutoInit 2, is
            // initialised now.
            if (param.AutoInit != 2 || type > 2) {
                ad.initAd();
            }
        }
    }

    /**
     * The "Max" object of assets/nf_config.json.
     */
    public JSONObject ParaObject() {
        return mParaObject;
    }

    /**
     * The pre-bid module, when the app holds one.
     */
    public AdAdapter GetAdAdapter() {
        // Null when no module is registered under that name.
        return (AdAdapter) GameEntry.Adapter().GetAdapter("nf_amazon_lib");
    }

    /**
     * Only reports a "max_load_failed" analytics event; the ad's own failure count, used for
     * back-off, is kept by onAdSdkLoadFailed.
     */
    public void AdLoadFailed(MaxError error, int type) {
        NFDebug.LogW(TAG, NFDebug.LogAdType(type), " AdLoadFailed code ", NFDebug.LogStr(error.getCode()), " ", error.getMessage());
        NFBundle bundle = NFBundle.CreateAuto("nf_name", "max_load_failed");
        bundle.put("ad_type", type);
        bundle.put("code", error.getCode());
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", TAG, bundle);
    }

    /**
     * Runs the action ("Init": initialise the ad) for the ad of that type on the main thread after
     * the delay.
     */
    public void SendMessageDelayed(final String mapKey, final String action, final int type, long delay) {
        NFTimes.PostMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The ad is looked up when the task runs, so it must exist by then; any action
                // other than "Init" is only logged.
                AdInterface ad = mAds.get(type);
                NFDebug.LogD(TAG, NFDebug.LogAdType(type), " ", action, " ", mapKey);
                if (ad != null && ActionName.Init.equals(action)) {
                    ad.initAd();
                }
            }
        }, delay);
    }

    @Override
    public void ShowAdInspector() {
        AppLovinSdk.getInstance(mActivity).showMediationDebugger();
    }

    @Override
    public void ShowAd(int type, String placeId) {
        AdInterface ad = mAds.get(type);
        // With no ad of that type, the game gets code 2 at once with an empty value instead of
        // waiting for an answer that would never come.
        if (ad == null) {
            AddListener(2, type, placeId, "", true, null);
            return;
        }
        ad.showAd(placeId);
    }

    @Override
    public boolean CheckAd(int type, String placeId) {
        AdInterface ad = mAds.get(type);
        // False while no ad of that type exists, e.g. before the SDK has initialised.
        return ad != null && ad.isReady(type, placeId);
    }

    @Override
    public void CloseAd(int type) {
        AdInterface ad = mAds.get(type);
        if (ad != null) {
            ad.closeAd();
        }
    }

    /**
     * Shorthand that reports ready as false.
     */
    public static void AddListener(int code, int type, String placeId, String value, boolean isCallBack, MaxAd ad) {
        AddListener(code, type, placeId, value, isCallBack, ad, false);
    }

    /**
     * Logs and reports an ad event; when isCallBack is true the game gets it in myHandleMessage
     * (what = code, arg1 = type, with the place id and value).
     */
    public static void AddListener(int code, int type, String placeId, String value, boolean isCallBack, MaxAd ad, boolean ready) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(type), " code ", NFDebug.LogStr(code), " placeId ", placeId, " ready ", String.valueOf(ready));
        NFBundle bundle = NFBundle.CreateAuto("nf_name", "ad_event");
        bundle.put("code", code);
        bundle.put("ad_type", type);
        bundle.put("place_id", placeId);
        bundle.put("ready", ready);
        // The network name is added only when a MAX ad is passed.
        if (ad != null) {
            bundle.put("network", ad.getNetworkName());
        }
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", TAG, bundle);
        // The analytics event is always pushed; the game hears of it only when isCallBack is true,
        // through a message posted to the main thread.
        if (isCallBack) {
            GameEntry.Activity().SendMessage(code, type, placeId, value);
        }
    }
}
