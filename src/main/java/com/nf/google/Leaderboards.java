/*
 * Wraps the Play Games leaderboards client for one activity: it submits scores, opens the
 * leaderboard screens and loads pages of scores. Each async result is handed to
 * LeaderboardCallBack together with the caller's callbackId, and most outcomes also push an
 * analytics event through NFNotification. The client is created lazily on first use and then
 * reused. Time span and collection arrive as strings and are mapped to LeaderboardVariant
 * constants before any request; an unrecognised string throws a RuntimeException. A separate map
 * caches each player's icon Uri by player id.
 */
package com.nf.google;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nf.entry.GameEntry;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.google.data.PlayerUriData;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;

import java.util.HashMap;

public class Leaderboards {
	private final Activity mActivity;
	/**
	 * Created on the first call to getLeaderboardsClient and reused for every later request.
	 */
	LeaderboardsClient mLeaderboardsClient;
	/**
	 * Keyed by player id string; a key may map to null, and both accessors below handle that case.
	 */
	HashMap<String, PlayerUriData> mPlayerUriDatas;
    protected Leaderboards(Activity activity) {
    	mActivity = activity;
    	mPlayerUriDatas = new HashMap<String, PlayerUriData>();
    }
    private LeaderboardsClient getLeaderboardsClient() {
    	if (mLeaderboardsClient == null) {
    		mLeaderboardsClient = PlayGames.getLeaderboardsClient(mActivity);
		}
    	return mLeaderboardsClient;
    }
    
    /**
     * Overwrites only the icon Uri, so an existing PlayerUriData object is reused and its other
     * fields keep their values; a new one is created when the id is absent or mapped to null.
     */
    public void addPlayerUri(String pidString,Uri uri) {
    	PlayerUriData data;
    	if (mPlayerUriDatas.containsKey(pidString)) {
    		data = mPlayerUriDatas.get(pidString);
    		// HashMap allows null values, so a true containsKey does not guarantee a usable object
    		// here.
    		if (data == null) {
    			data = new PlayerUriData();
    			mPlayerUriDatas.replace(pidString, data);
			}
		}else {
			data = new PlayerUriData();
			mPlayerUriDatas.put(pidString, data);
		}
    	data.scoreHolderIconImageUri = uri;
    }
    
    /**
     * Returns null both for an unknown id and for an id mapped to null, so callers cannot tell
     * those two cases apart.
     */
    public Uri getPayerIconUri(String pidString) {
    	if (mPlayerUriDatas.containsKey(pidString)) {
    		PlayerUriData data;
    		data = mPlayerUriDatas.get(pidString);
    		if (data == null) {
    			return null;
    		}else {
				return data.scoreHolderIconImageUri;
			}
		}else{
			return null;
		}
    }
    
    /**
     * On success the callback gets true and the submit result, and a submit_success event is
     * pushed; on failure it gets false and null, and a submit_fail event is pushed.
     */
    protected void submitScore(String id, long score, final String callbackId) {
    	NFDebug.LogI("nf_google_play_games_lib", "Submitting leaderboard, id: " + id + "; score: " + score);
        getLeaderboardsClient().submitScoreImmediate(id, score).addOnSuccessListener(v -> {
		LeaderboardCallBack.SubmitScoreImmediateCallBack(true, v, callbackId);
		NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle","nf_google_games_lib",
				NFBundle.CreateAuto("nf_name", "submit_success"));
        }).addOnFailureListener(v -> {
        NFDebug.LogE("nf_google_play_games_lib", "Could not submit leaderboard=" + v);
        LeaderboardCallBack.SubmitScoreImmediateCallBack(false, null, callbackId);
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle","nf_google_games_lib",
        		NFBundle.CreateAuto("nf_name", "submit_fail"));
        });
    }
	
    protected void showLeaderboards(String id) {
		
    	NFGPGames gPlayGames = NFGPGames.getInstance();
		// Returns before any intent is requested when the sign-in helper returns false.
		if (!gPlayGames.signInIfNotAlready()) return;
		
		if (mActivity == null)
			return;
		

		getLeaderboardsClient().getLeaderboardIntent(id).addOnSuccessListener(v -> {
			// Request code 9004 is shared with showLeaderboard, so the activity's result handler
			// sees both screens under the same code.
			mActivity.startActivityForResult(v, 9004);
			GameEntry.Activity().SetNotEnterBackground(true);
		});
    }
    
    /**
     * Unlike showLeaderboards, this does no sign-in check. A launch exception is caught and logged
     * rather than escaping the listener, and both outcomes push a board_success or board_fail
     * event.
     */
    protected void showLeaderboard(String id) {
	
    	getLeaderboardsClient().getLeaderboardIntent(id)
            .addOnSuccessListener(intent -> {
                try {
                    mActivity.startActivityForResult(intent, 9004);
                    GameEntry.Activity().SetNotEnterBackground(true);
                    NFNotification.Push("Firebase_onEvent",
                            "LogEvent_NFBundle","nf_google_games_lib",
                            NFBundle.CreateAuto("nf_name", "board_success"));
                } catch (Exception e) {
                    NFNotification.Push("Firebase_Data_Log", "LogException",e);
                }
    	}).addOnFailureListener(exception -> {
    										NFDebug.LogE("nf_google_play_games_lib",
    			    										 "showLeaderboard error" + exception);

                                            NFNotification.Push("Firebase_onEvent","LogEvent_NFBundle",
                                                    "nf_google_games_lib",NFBundle.CreateAuto(
                                                            "nf_name","board_fail"));
    	});
    }
    protected void showAllLeaderboards() {
    	
		getLeaderboardsClient().getAllLeaderboardsIntent().addOnSuccessListener(v -> {
        try {
			// 9005 differs from the single-board code 9004, so the activity can tell which screen
			// returned.
			mActivity.startActivityForResult(v, 9005);
			GameEntry.Activity().SetNotEnterBackground(true);
        }catch (Exception e) {
            NFNotification.Push("Firebase_Data_Log", "LogException",e);
        }
		}).addOnFailureListener(f -> NFDebug.LogE("nf_google_play_games_lib",
					"showAllLeaderboards error" + f));
    }

	/**
	 * The conversions run synchronously before the request, so an unknown timeSpan or collection
	 * throws to the caller and no callback fires; maxResults and forceReload are passed through
	 * unchanged.
	 */
	protected void loadPlayerCenteredScores(String id, String timeSpan, String collection, int maxResults, boolean forceReload, final String callbackId) {
		getLeaderboardsClient()
				.loadPlayerCenteredScores(id,
						convertTimeSpan(timeSpan),
						convertCollection(collection),
						maxResults,
						forceReload)
				.addOnSuccessListener(loadPlayerCenteredScoresSuccessHandler(callbackId))
				.addOnFailureListener(v -> {
					NFDebug.LogE("nf_google_play_games_lib", "Could not fetch leaderboard player centered (retrieve failure)" + v);
					loadPlayerCenteredScoresFailHandler(callbackId);
				});
	}

	/**
	 * Same flow as loadPlayerCenteredScores but for the top of the board; its success and failure
	 * are reported through the same LeaderboardCallBack method used for player-centered loads.
	 */
	protected void loadTopScores(final String id, final String timeSpan, final String collection, final int maxResults, final boolean forceReload, final String callbackId) {
		getLeaderboardsClient()
				.loadTopScores(id,
						convertTimeSpan(timeSpan),
						convertCollection(collection),
						maxResults,
						forceReload)
				.addOnSuccessListener(loadTopScoresSuccessHandler(callbackId))
				.addOnFailureListener(v -> {
					NFDebug.LogE("nf_google_play_games_lib", "Could not fetch leaderboard top scores (retrieve failure)" + v);
					loadTopScoresFailHandler(callbackId);
				});
	}

	/**
	 * Fetches only the signed-in player's own entry, so there is no maxResults or forceReload.
	 */
	protected void loadCurrentPlayerScore(String id, String timeSpan, String collection, final String callbackId) {
		getLeaderboardsClient()
				.loadCurrentPlayerLeaderboardScore(id,
						convertTimeSpan(timeSpan),
						convertCollection(collection))
				.addOnSuccessListener(loadCurrentPlayerScoreSuccessHandler(callbackId))
				.addOnFailureListener(v -> {
					NFDebug.LogE("nf_google_play_games_lib", "Could not fetch leaderboard player centered (retrieve failure)" + v);
					loadCurrentPlayerScoreFailHandler(callbackId);
				});
	}

	/**
	 * Each factory returns a listener that captures its callbackId, so concurrent requests answer
	 * their own callers; the matching fail handler calls the same callback with false and null.
	 */
	private OnSuccessListener<AnnotatedData<LeaderboardScore>> loadCurrentPlayerScoreSuccessHandler(String callbackId) {
		return v -> LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(true, v, callbackId);
	}

	private void loadCurrentPlayerScoreFailHandler(String callbackId) {
		LeaderboardCallBack.loadCurrentPlayerScoreSuccessHandler(false, null, callbackId);
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadPlayerCenteredScoresSuccessHandler(String callbackId) {
		return v -> LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, v, callbackId);
	}

	private void loadPlayerCenteredScoresFailHandler(String callbackId) {
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, callbackId);
	}

	private OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadTopScoresSuccessHandler(String callbackId) {
		return v -> LeaderboardCallBack.loadPlayerCenteredScoresCallBack(true, v, callbackId);
	}

	private void loadTopScoresFailHandler(String callbackId) {
		LeaderboardCallBack.loadPlayerCenteredScoresCallBack(false, null, callbackId);
	}

	/**
	 * Needs the exact prefixed name, e.g. "TimeSpan.TIME_SPAN_WEEKLY" maps to
	 * LeaderboardVariant.TIME_SPAN_WEEKLY; a null argument makes the string switch throw a
	 * NullPointerException.
	 */
	private int convertTimeSpan(String timeSpan) {
    	switch (timeSpan){
			case "TimeSpan.TIME_SPAN_DAILY":
				return LeaderboardVariant.TIME_SPAN_DAILY;
			case "TimeSpan.TIME_SPAN_WEEKLY":
				return LeaderboardVariant.TIME_SPAN_WEEKLY;
			case "TimeSpan.TIME_SPAN_ALL_TIME":
				return LeaderboardVariant.TIME_SPAN_ALL_TIME;
			default:
				throw new RuntimeException("Unknown time span...");
		}
	}
	private int convertCollection(String collection) {
		// Calling equals on the literal means a null collection reaches the else branch and throws
		// the RuntimeException instead of a NullPointerException.
		if ("CollectionType.COLLECTION_PUBLIC".equals(collection)){
			return LeaderboardVariant.COLLECTION_PUBLIC;
		}else if ("CollectionType.COLLECTION_FRIENDS".equals(collection)){
			return LeaderboardVariant.COLLECTION_FRIENDS;
		}else{
			throw new RuntimeException("Unknown time span...");
		}
	}
}
