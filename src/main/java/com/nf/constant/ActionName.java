/*
 * String constants that name the actions the SDK layer handles, grouped under headings for general
 * API calls, login, payment, cloud saves, leaderboards, sharing and local notifications, plus
 * assorted extras. The annotation type serves only as a namespace. Its fields are implicitly
 * public static final compile-time constants, so each use is inlined into the calling code.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files; the constants still work because they
 * are inlined where used.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActionName {
	String Init = "Init";
	String Empty = "";

	String JoinQQGroup = "JoinQQGroup";

	/*--------------------------------------- api actionName start --------------------------------------------*/
	String Vibrate = "Vibrate";

	String CheckStatus = "CheckStatus";

	String GetOpenId = "GetOpenId";
	/**
	 * Differs from GotoReview only in the case of its first letter; string matching is
	 * case-sensitive, so the two name separate actions.
	 */
	String GotoReview = "GotoReview";
	String GotoReview1 = "gotoReview";
	/**
	 * Several values are lower camel case, so callers must match the exact value, not the field
	 * name.
	 */
	String LaunchMarket = "launchMarket";
	String MapKey = "mapKey";
	String GetDeviceLevel = "GetDeviceLevel";

	String AppUpdate = "appUpdate";

    String CheckPermission = "CheckPermission";
    String ExitGame = "ExitGame";

	String AdBlocking = "AdBlocking";
	/**
	 * The value reverses the word order of the field name: Ad_Show is "ShowAd", and CheckAd and
	 * CloseAd below follow the same pattern.
	 */
	String Ad_Show = "ShowAd";
	String Ad_Check = "CheckAd";
	String Ad_Close = "CloseAd";
	String AdRevenue = "AdRevenue";
	String Login = "Login";
	String Logout = "Logout";
	String RealName = "RealName";
	/**
	 * The value drops the Log prefix, while LogActionPublicEvent below keeps it.
	 */
	String LogPublicEvent = "PublicEvent";
	String LogActionPublicEvent = "LogActionPublicEvent";
	String LogException = "LogException";
	String LogExceptionStr = "LogExceptionStr";
	String LogPerfStart = "LogPerfStart";
	String LogPerfStop = "LogPerfStop";

	String CMPPolicy = "CMPPolicy";
	String PrivacyPolicy = "PrivacyPolicy";

	/*--------------------------------------- api actionName end --------------------------------------------*/

	/*--------------------------------------- 登陆 actionName start --------------------------------------------*/
	String UserId = "UserId";
	String UserProperty = "UserProperty";
	String FriendIds = "FriendIds";
	/*--------------------------------------- 登陆 actionName end --------------------------------------------*/

	/*--------------------------------------- 支付 actionName start --------------------------------------------*/
	String Pay = "Pay";
	/**
	 * The value checkSubs is much shorter than the field name, so search for the value when
	 * tracing its uses.
	 */
	String CheckSubscribeState = "checkSubs";
	String PaySubs = "PaySubs";

	/*--------------------------------------- 支付 actionName end --------------------------------------------*/

	/*--------------------------------------- 游戏云存档 actionName start --------------------------------------------*/
	String ShowSavedGamesUI = "ShowSavedGamesUI";
	String WriteSnapshot = "WriteSnapshot";
	String LoadSnapshot = "LoadSnapshot";
	String ResolvedSnapshot = "ResolvedSnapshot";
	String GPSavedGames = "GPSavedGames";
	/**
	 * A plain "Load", separate from LoadSnapshot above.
	 */
	String Load = "Load";

	/*--------------------------------------- 游戏云存档 actionName end --------------------------------------------*/

	/*--------------------------------------- 排行榜 actionName start --------------------------------------------*/
	String SubmitScore = "SubmitScore";
	String LoadTopScores = "LoadTopScores";
	String LoadCurrentPlayerScore = "LoadCurrentPlayerScore";
	String LoadPlayerCenteredScores = "LoadPlayerCenteredScores";
	String LeaderboardScores = "LeaderboardScores";
	String GetLeaderboardPlayIcon = "GetLeaderboardPlayIcon";
	/*--------------------------------------- 排行榜 actionName end --------------------------------------------*/

	/*--------------------------------------- 更多游戏分享 actionName start --------------------------------------------*/
	String GetShareFilePath = "GetShareFilePath";
	String ShareImage = "ShareImage";
	String ShareText = "ShareText";
	/*--------------------------------------- 更多游戏分享 actionName end --------------------------------------------*/

	/*--------------------------------------- 本地通知 actionName start --------------------------------------------*/
	String LocalNotification = "LocalNotification";
	/*--------------------------------------- 本地通知 actionName end --------------------------------------------*/

	String SimulateBackgroundAction = "SimulateBackgroundAction";
	String GetAppVersion = "GetAppVersion";

	String MoreGame = "MoreGame";
	String CloseTip = "CloseTip";


	String PauseAndResumeSound = "PauseAndResumeSound";
	String LogEvent_HP = "LogEvent_HP";
	String CopyTextToClipboard = "CopyTextToClipboard";

	String TenjinOnEvent = "TenjinOnEvent";
    String GetAdId = "GetAdId";
	String Permission = "Permission";
	/**
	 * The value "customize" is lowercase, unlike most of its neighbours.
	 */
	String Customize = "customize";
	String LogNormal = "LogNormal";
	String GotoAutoPermission = "GotoAutoPermission";
	String CheckRomHadAutoStart = "CheckRomHadAutoStart";
	String ShowAutoDialog = "ShowAutoDialog";
	String ShareToFriend = "ShareToFriend";
	/**
	 * The value matches the field name letter for letter, so callers must use this spelling.
	 */
	String PremissionResult = "PremissionResult";
	String ShowSplashStatus = "ShowSplashStatus";
	String Status = "Status";
	String Light = "Light";
	String AutoPermissionAvailable = "AutoPermissionAvailable";

	String ShareMessenger = "ShareMessenger";

    String UserPropertiesAdd = "UserPropertiesAdd";
    String UserProperties = "UserProperties";
	String LogEvent_JSON = "LogEvent_JSON";
	String LogEvent_JSONStr = "LogEvent_JSONStr";
	String LogEvent_NFBundle = "LogEvent_NFBundle";
	String LogEvent_AdInfo = "LogEvent_AdInfo";
    String UserPropertiesOnce = "UserPropertiesOnce";


	/**
	 * The base event name; the LogEvent_ constants above are separate values.
	 */
	String LogEvent = "LogEvent";
	String ActivityResult = "ActivityResult";
	String Personal = "Personal";
	String Revenue = "Revenue";
}
