/*
 * Configuration key constants. Most are lib_-prefixed names for SDK ids, ad unit ids and service
 * keys; the rest are plain section names and the field names of app-upgrade and payment payloads.
 * As in ActionName, the annotation type is only a source-retained namespace for inlined constants.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ParamName {

	/**
	 * The field name and the value differ: ShowGDPR holds "lib_GDPR".
	 */
	String ShowGDPR = "lib_GDPR";
	String IronSource = "IronSource";
	String Bundle = "lib_flat_bundle";
	String Cid = "lib_flat_cid";
	String ShuShuCountryConfig = "lib_shushu_country_config";
	String ShuShuAppId = "lib_shushu_appid";
	String ShuShuServer = "lib_shushu_server";
	String Admob = "Admob";
	String InMobiId = "lib_inmobi_id";
	String TradPlus = "TradPlus";
	String AmazonId = "lib_amazon_id";
	String SubscribeUrl = "lib_subscribe_url";
	String OneSignalAppId = "lib_one_signal_app_id";
	String Max = "Max";
	String TTAppId = "lib_tt_app_id";
	String AppToken = "lib_app_token";
	String AppId = "lib_app_id";

	/**
	 * These four values have no lib_ prefix, unlike the id keys around them.
	 */
	String RemoteConfigs = "RemoteConfigs";
	String RewardVideo = "lib_rv_unit_Id";
	String RewardVideoInt = "lib_int_rv_unit_Id";
	String Other = "Other";


	/*--------------------------------------- 个人ID配置 start --------------------------------------------*/
	String ChannelId = "lib_channel_id";
	String AdjustAppToken = "lib_adjust_app_token";
	String AppsFlyerKey = "lib_appsflyer_key";

	String AdmobAppId = "lib_admob_app_id";
	String BannerNative = "lib_nb_unit_Id";
	String BannerNativeTop = "lib_nb_top_unit_Id";
	String Banner = "lib_b_unit_Id";
	String BannerTop = "lib_b_top_unit_Id";
	String Native = "lib_native_unit_Id";
	String Interstitial = "lib_int_unit_Id";
	String Splash = "lib_splash_unit_Id";
	String VerveAppToken = "lib_verve_app_token";

	String AmazonInt = "lib_amazon_int_unit_Id";
	String AmazonRv = "lib_amazon_rv_unit_Id";
	String AmazonBanner = "lib_amazon_b_unit_Id";
	String AmazonBannerTop = "lib_amazon_b_top_unit_Id";

	String NativeInt = "lib_native_int_unit_Id";
	String InterstitialGraphic = "lib_int_graphic_unit_Id";
	String Float = "lib_float_unit_Id";
    String PrivacyPolicy = "lib_privacy_policy";
	/*--------------------------------------- 个人ID配置 end --------------------------------------------*/


	String GameAnalyticsKey = "lib_gameAnalytics_key";
	String GameAnalyticsSecret = "lib_gameAnalytics_secret";


	String HpId = "lib_hp_id";
	String HpChannel = "lib_hp_channel";
	String HpAdjustToken = "lib_hp_adjust_token";
	String FirebaseTimeout = "lib_firebase_timeout";
	String SingularKey = "lib_singular_key";
	String XuanHu = "XuanHu";
	String SingularSecret = "lib_singular_secret";
	String SingularOAID = "lib_singular_OAID";
	/**
	 * The AppUpgrade prefix appears only in the field names; the values are bare words.
	 */
	String AppUpgradeUrl = "url";
	String AppUpgradeTitle = "title";
	String AppUpgradeContent = "content";
	String AppUpgradeSureBtnTitle = "sureBtnTitle";
	String AppUpgradeCancelTitle = "cancelTitle";
	String AppUpgradeForceUpdate = "forceUpdate";

	String Transsion = "Transsion";

	String Show_auto_start = "Show_auto_start";
	String MiGlobalGameSecretKey = "lib_mi_global_game_secret_key";
	String Mint = "Mint";
	String BuglyId = "lib_bugly_id";

	String StarFavorSplashUrl = "lib_starfavor_splash_url";
	/**
	 * Payment payload keys "Type" and "Value" are capitalised, unlike the upgrade keys above.
	 */
	String Pay_Type = "Type";
	String Pay_Value = "Value";
	String GameCount = "GameCount";
	String RoundCount = "RoundCount";
	String Adjust = "Adjust";
	String Stage = "Stage";
	/**
	 * This is the same "Pay" string as ActionName.Pay, so the string alone cannot tell the two
	 * apart.
	 */
	String Pay = "Pay";
	String ApplovinSdkKeyHere = "lib_applovin_sdk_key_here";
	String AdScene = "AdScene";
	String Flat = "Flat";
}
