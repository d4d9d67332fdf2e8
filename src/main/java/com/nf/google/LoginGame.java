/*
 * Manages Play Games sign-in for one activity. The constructor initializes the SDK, gets the
 * sign-in client and, on the UI thread, asks whether the user is already authenticated. If so,
 * handleSuccess fetches the current player, reports its data to the listener, stores its icon Uri
 * and loads or switches the saved-game snapshot. If not, and the isAutoLogin resource is true,
 * signIn runs at once or after an exponential delay on a timer. isLogin is the public sign-in
 * flag, and onResume re-checks that the same player is still signed in.
 */
package com.nf.google;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nf.google.play.games.lib.R;
import com.nf.model.NFUserData;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class LoginGame
{
	/**
	 * Chooses the retry delay; in this class it is read and incremented only inside the
	 * constructor's authentication callback.
	 */
	int mRetryAttempt = 0;
	private final GamesSignInClient mGamesSignInClient;
	private final Activity mActivity;
	/**
	 * Created as a daemon timer, so a pending retry does not keep the process alive on its own.
	 */
	Timer myTimer;
	public boolean isAutoLogin;
	/**
	 * Set when signIn starts and cleared when the task completes or throws, so a second call made
	 * in between returns at once.
	 */
	private boolean mIsLogining;
	private PlayersClient mPlayersClient;
	public boolean isLogin;
	/**
	 * Stays null until the first successful player fetch; it is later compared against the current
	 * player to detect an account change.
	 */
	private String mPlayerId;

	public String GetPlayerId() {
		return mPlayerId;
	}

	protected LoginGame(Activity activity)
	{
		mActivity = activity;
		PlayGamesSdk.initialize(activity);
		mGamesSignInClient = PlayGames.getGamesSignInClient(activity);
		isAutoLogin = AppInfoUtil.GetResBool(R.bool.isAutoLogin);
		mRetryAttempt = 0;
		myTimer = new Timer(true);
		activity.runOnUiThread(new Runnable(){
		@Override
		public void run(){
		mGamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
			// isSuccessful is checked first because getResult on a failed task throws instead of
			// returning.
			boolean isAuthenticated = (isAuthenticatedTask.isSuccessful() && isAuthenticatedTask.getResult().isAuthenticated());
			if (isAuthenticated) {
				isLogin = true;
				handleSuccess();
			} else {
				isLogin = false;
				if (isAutoLogin) {
					if (mRetryAttempt == 0) {
						NFDebug.LogD("nf_google_play_games_lib","直接登陆");
						signIn();
					} else {
						// Exponential backoff, capped at 2^6 seconds
						long delaySeconds = (long) Math.pow(2, Math.min(6, mRetryAttempt));
						long delayInMs = TimeUnit.SECONDS.toMillis(delaySeconds);
						NFDebug.LogD("nf_google_play_games_lib","登陆间隔时间",NFDebug.LogStr(delayInMs));

						myTimer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								// Runs on the timer thread; signIn itself posts its work back to
								// the UI thread.
								signIn();
							}
						}, delayInMs);
						mRetryAttempt++;
					}
				}
			}
		});
		}
		});
	}

	public void signIn()
	{
		if (mIsLogining) {
			NFDebug.LogD("nf_google_play_games_lib","正在登陆中");
			return;
		}
		mIsLogining = true;
		
		mActivity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
												try
												{
													NFDebug.LogD("nf_google_play_games_lib","signIn");
													mGamesSignInClient.signIn().addOnCompleteListener(task -> {
														// Failure sends an NFUserData with mType 2 to the
														// listener; success sends mType 1 from
														// handleSuccess.
														boolean isAuthenticated = (task.isSuccessful() &&
																				   task.getResult().isAuthenticated());
														if (isAuthenticated)
														{
															NFDebug.LogD("nf_google_play_games_lib",
																		 "isAuthenticated is true");
															isLogin = true;
															handleSuccess();
														}
														else
														{
															NFDebug.LogD("nf_google_play_games_lib",
																		 "isAuthenticated is false");
															NFUserData userData = new NFUserData();
															userData.mType = 2;
															LoginData(userData.toString());
														}
														// Cleared on both outcomes so a later signIn can
														// proceed; the catch below clears it when signIn()
														// throws synchronously.
														mIsLogining = false;
													});
												}
												catch (Exception exception)
												{
													mIsLogining = false;
													NFNotification.Push("Firebase_Data_Log", "LogException", exception);
												}
												
											}
										});
	}

	private void handleSuccess()
	{
		NFNotification.Push("Firebase_onEvent",
							"LogEvent_NFBundle","nf_google_games_lib",
							NFBundle.CreateAuto("nf_name", "login_success"));

		// Kept in a field so onResume can re-query the player; onResume does nothing until this
		// line has run.
		mPlayersClient = PlayGames.getPlayersClient(mActivity);
		mPlayersClient.getCurrentPlayer().addOnCompleteListener(task -> {
	        if (!task.isSuccessful()) {
	        	NFDebug.LogE("nf_google_play_games_lib", "get current player is error " + task.getException());
	        	return;
	        }

	        if (task.getResult() == null) {
	            return;
	        }
	        
	        NFDebug.LogD("nf_google_play_games_lib", "signIn Success");
	        Player player = task.getResult();
	        NFUserData data = NFUserData.Create();
	        data.mType = 1;
	        data.mNickName = player.getDisplayName();
	        data.mUid = player.getPlayerId();
	        LoginData(data.toString());
	        // Recycled only after toString has produced the string passed on, and data is not
	        // touched again.
	        data.ToRecycle();
	        NFGPGames.getInstance().addPlayerUri(player.getPlayerId(),player.getIconImageUri());

			//这时候才真正登陆成功playerId才有效
			if (TextUtils.isEmpty(mPlayerId)){
				mPlayerId = player.getPlayerId();
				NFGPGames.getInstance().loadPlayerSnapshot(mPlayerId,false);
			}else if (mPlayerId.equals(player.getPlayerId())){
				NFGPGames.getInstance().loadPlayerSnapshot(mPlayerId,false);
			}else{
				mPlayerId = player.getPlayerId();
				NFGPGames.getInstance().changedPlayerSnapshot(mPlayerId);
			}
		});
	}
	
	protected void LoginData(String data)
	{
		NFGPGames.getInstance().getListener().LoginData(data);
	}

	public boolean isSignedIn() {
		return isLogin;
	}

	/**
	 * Only clears the local flag; nothing is sent to the sign-in client, and mPlayerId is kept.
	 */
	public void signOut() {
		isLogin = false;
	}

	/**
	 * Returns true when not signed in, and starts signIn only if auto-login is on; returns false
	 * when already signed in.
	 */
	public boolean signInIfNotAlready() {
		   
		if (!isSignedIn()) {
			if (isAutoLogin)
			{
				signIn();
			}
			NFDebug.LogD("nf_google_play_games_lib","signIn Not Already");
			return true;
		} else {
			NFDebug.LogD("nf_google_play_games_lib","signIn Already");
			return false;
		}
	}


	public void onResume() {
		if (mPlayersClient != null && isLogin)
		{
			mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
				@Override
				public void onComplete(Task<Player> task) {
					if (!task.isSuccessful()) {
						NFDebug.LogE("nf_google_play_games_lib","get current player is error " + task.getException());
						return;
					}
					//如果和用户id和之前的不一致 登出 命令需要重新登陆
					Player player = task.getResult();
					// If the current account differs from the stored id on resume, isLogin is
					// cleared and a fresh sign-in starts. With no id stored yet there is nothing to compare.
					if (mPlayerId != null && !mPlayerId.equals(player.getPlayerId()))
					{
						isLogin = false;
						signIn();
					}
				}
			});
		}
	}
}
