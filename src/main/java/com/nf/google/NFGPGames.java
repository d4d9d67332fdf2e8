/*
 * Routes string-keyed commands from the notification bus to Google Play Games sign-in, saved games
 * and leaderboards. Init builds the LoginGame, SaveGame and Leaderboards helpers and subscribes
 * customMethod, so every call that delegates to a helper needs Init first. customMethod reads the
 * event type and, for grouped commands, a sub-method name and a JSONObject of parameters. Save,
 * leaderboard and score commands pass through signInIfNotAlready before running. loadPlayerIcon
 * replies through LeaderboardCallBack, which serializes to JSON for the registered GPGameListener,
 * and the class itself is a lazily created singleton.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.images.ImageManager;
import com.nf.adapter.BaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.google.data.LeaderboardCallBack;
import com.nf.google.listener.GPGameListener;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;
import com.nf.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * nf google play games 相关
 */
public class NFGPGames extends BaseAdapter {

    /**
     * Null until the first getInstance call creates it.
     */
    private static NFGPGames instance;
    /**
     * Creates the instance on the first call and registers it with the adapter manager under the
     * library key. Later calls return the same object, so registration happens once.
     */
    public static NFGPGames getInstance(){
        if (instance == null){
            instance = new NFGPGames();
            GameEntry.Adapter().AddAdapters("nf_google_play_games_lib",instance);
        }
        return instance;
    }

    /**
     * Receives every JSON callback. It is set through SetListener or setListener and read only
     * through getListener.
     */
    protected GPGameListener mListener;

    /**
     * Static entry point that also creates and registers the singleton if it does not exist yet.
     */
    public static void SetListener(GPGameListener listener){
        NFGPGames.getInstance().setListener(listener);
    }

    public void setListener(GPGameListener listener){
        mListener = listener;
    }

    /**
     * Throws RuntimeException when no listener is set, so a missing SetListener fails here with a
     * clear message rather than later with a null pointer.
     */
    public GPGameListener getListener(){
        if (mListener == null){
            throw new RuntimeException("Please set GPGameListener!!");
        }
        return mListener;
    }

    //登录、存档、排行榜相关实现
    private LoginGame mLoginGame;
    /**
     * All three helpers stay null until Init runs, and each method that delegates to one of them
     * depends on that.
     */
    private SaveGame mSaveGame;
    private Leaderboards mLeaderboards;

    /**
     * The constructor only logs the library version, read through the named build-config class.
     */
    public NFGPGames(){
        LogVersionName("nf_google_play_games_lib","com.nf.google.play.games.lib.BuildConfig");
    }

    /**
     * 储存Player头像
     * @param playerId
     * @param icon_url
     */
    public void addPlayerUri(String playerId, Uri icon_url){
        // The cached URIs are what loadPlayerIcon looks up later. LeaderboardCallBack fills this
        // cache whenever a loaded score has a non-empty player id.
        mLeaderboards.addPlayerUri(playerId,icon_url);
    }

    /**
     * 获得player头像URI，需要addPlayerUri才会有的
     * @param playerId
     * @return
     */
    public Uri getPayerIconUri(String playerId){
        // Returns only what Leaderboards has recorded for this id. loadPlayerIcon treats a null
        // result as no icon.
        return mLeaderboards.getPayerIconUri(playerId);
    }


    /**
     * 获取当前用户id
     * @return
     */
    public String getPlayerId(){
        return mLoginGame.GetPlayerId();
    }


    @Override
    public void Init(Activity mActivity) {
        // The activity is stored before the helpers are built, because each helper is constructed
        // with it.
        this.mActivity = mActivity;
        // The subscription names the handler by a string, so renaming customMethod would stop
        // commands from reaching it.
        NFNotification.Subscribe("GPGames_customMethod",this, "customMethod");

        this.mLoginGame = new LoginGame(this.mActivity);
        this.mSaveGame = new SaveGame(this.mActivity);
        this.mLeaderboards = new Leaderboards(this.mActivity);
    }

    /**
     * 外部调用
     * @param event
     */
    private void customMethod(NFEvent event){
        // The event type selects the command group. For grouped commands, argument 0 names the
        // sub-method and argument 1 carries a JSONObject of parameters.
        String method = event.mType;
        switch (method){
            case "Login": {// 调用Google登录
                // If the player is already signed in, nothing is done, so a repeated Login command
                // does not start a second sign-in.
                if(isSignedIn()){
                    return;
                }
                this.mLoginGame.signIn();
                break;
            }
            case "Logout":{
                this.mLoginGame.signOut();
                break;
            }
            case "GPSavedGames": {// 存档相关
                // The command runs only when signInIfNotAlready returns true. Otherwise it is
                // dropped, not queued.
                if(signInIfNotAlready()){
                    String methodId = event.getString(0);
                    switch (methodId){
                        case "ShowSavedGamesUI":{// 显示储存档UI
                            mSaveGame.showSavedGamesUI();
                            break;
                        }
                        case "LoadSnapshot":{// LoadSnapshot

                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                String saveName = obj.getString("saveName");
                                // An empty saveName falls back to loading by player id. A missing
                                // key throws JSONException, which is only logged.
                                if(TextUtils.isEmpty(saveName)){
                                    this.mSaveGame.LoadSnapshotByPlayerId();
                                }else {
                                    this.mSaveGame.loadSnapshot(saveName);
                                }
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib","LoadSnapshot error"+e);
                            }

                            break;
                        }
                        case "WriteSnapshot":{// WriteSnapshot
                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                String callBackName = obj.getString("callBackName");
                                String saveData = obj.getString("saveData");
                                this.mSaveGame.writeSnapshot(saveData,callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib","WriteSnapshot error "+ e);
                            }
                            break;
                        }
                        case "ResolvedSnapshot":{// 存档冲突处理
                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                String callBackName = obj.getString("callBackName");
                                // Parameter keys carry a type suffix such as _boolean or _int, and
                                // the caller must send exactly these names.
                                boolean isSaveConflict = obj.getBoolean("isSaveConflict_boolean");
                                this.mSaveGame.resolvedSnapshot(isSaveConflict,callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib","ResolvedSnapshot error" + e);
                            }
                            break;
                        }
                    }

                }
                break;
            }
            case "LeaderboardScores":{//排行榜相关
                if(signInIfNotAlready()){
                    String methodId = event.getString(0);
                    switch (methodId){

                        case "loadCurrentPlayerScore":{//加载当前用户得分
                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                // type_int is mapped to a leaderboard id by the JNI delegate, so
                                // callers send a numeric type rather than the id itself.
                                String leaderboardId = JniBase.getDelegate().getLeaderBoardId(obj.getInt("type_int"));
                                String timeSpan = obj.getString("timeSpan");
                                String collection = obj.getString("collection");
                                String callBackName = obj.getString("callBackName");
                                loadCurrentPlayerScore(leaderboardId, timeSpan, collection, callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib", "loadCurrentPlayerScore error" + e);
                            }
                            break;
                        }
                        case "showAllLeaderboards": {// 显示全部排行榜
                            mLeaderboards.showAllLeaderboards();
                            break;
                        }
                        case "showLeaderboard":{//显示某一个排行榜Ui
                            mLeaderboards.showLeaderboard(event.getString(1));
                            break;
                        }
                        case "getLeaderboardPlayIcon":{//获得指定用户icon
                            try {
                                JSONObject obj = (JSONObject) event.getObject(1);
                                String playerId = obj.getString("playerId");
                                String callBackName = obj.getString("callBackName");
                                loadPlayerIcon(playerId,callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib", "loadCurrentPlayerScore error" + e);
                            }
                            break;
                        }
                        case "loadTopScores":{//加载排行榜最高分
                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                String leaderboardId = JniBase.getDelegate().getLeaderBoardId(obj.getInt("type_int"));
                                String timeSpan = obj.getString("timeSpan");
                                String collection = obj.getString("collection");
                                int maxResults = obj.getInt("maxResults_int");
                                boolean forceReload = obj.getBoolean("forceReload_boolean");
                                String callBackName = obj.getString("callBackName");
                                // Caps maxResults at 25. A request for 40 sends 25, a request for
                                // 10 sends 10, and values below 25, zero included, pass unchanged.
                                loadTopScores(leaderboardId, timeSpan, collection, maxResults < 25 ? maxResults : 25, forceReload, callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib", "loadTopScores error" + e);
                            }
                            break;
                        }
                        case "loadPlayerCenteredScores":{//加载以当前用户为中心的分数
                            JSONObject obj = (JSONObject) event.getObject(1);
                            try {
                                String leaderboardId = JniBase.getDelegate().getLeaderBoardId(obj.getInt("type_int"));
                                String timeSpan = obj.getString("timeSpan");
                                String collection = obj.getString("collection");
                                int maxResults = obj.getInt("maxResults_int");
                                boolean forceReload = obj.getBoolean("forceReload_boolean");
                                String callBackName = obj.getString("callBackName");
                                // Applies the same 25-result cap as loadTopScores.
                                loadPlayerCenteredScores(leaderboardId, timeSpan, collection, maxResults < 25 ? maxResults : 25, forceReload, callBackName);
                            } catch (JSONException e) {
                                NFDebug.LogE("nf_google_play_games_lib", "loadPlayerCenteredScores error" + e);
                            }
                            break;
                        }

                    }
                }
                break;
            }
            case "SubmitScore":{//提交分数
                if(signInIfNotAlready()){
                    // Unlike the leaderboard sub-commands, this takes the leaderboard id directly
                    // from argument 0, with no type mapping. Argument 1 is the long score and
                    // argument 2 is the callback name.
                    String strLeaderboardId = event.getString(0);
                    long score = event.getLong(1);
                    String callBackName = event.getString(2);
                    submitScore(strLeaderboardId,score,callBackName);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Every activity result clears the not-enter-background flag and is then passed to
        // SaveGame, whatever its request code.
        GameEntry.Activity().SetNotEnterBackground(false);
        this.mSaveGame.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onResume() {
        // The null check lets onResume arrive before Init without failing.
        if(mLoginGame!=null){
            mLoginGame.onResume();
        }
    }

    /**
     * 是否已经登录(是则不做处理，否则登录)
     * @return
     */
    public boolean signInIfNotAlready(){
        // Inverts the helper's result: this returns true when LoginGame.signInIfNotAlready returns
        // false, and customMethod runs commands only on true.
        return !(this.mLoginGame.signInIfNotAlready());
    }
    /**
     * 获得是否已经登录
     */
    public boolean isSignedIn(){
        return this.mLoginGame.isSignedIn();
    }

    /**
     * 提交分数
     * @param leaderboardId
     * @param score
     * @param callBackName
     */
    protected void submitScore(String leaderboardId,long score,String callBackName){
        mLeaderboards.submitScore(leaderboardId,score,callBackName);
    }

    /**
     * 加载最高分
     * @param leaderboardId
     * @param timeSpan
     * @param collection
     * @param maxResults
     * @param allow
     * @param callBackName
     */
    protected void loadTopScores(String leaderboardId,String timeSpan,String collection, final int maxResults, final boolean allow,String callBackName){
        // allow carries the forceReload_boolean flag parsed in customMethod.
        mLeaderboards.loadTopScores(leaderboardId,timeSpan,collection,maxResults,allow,callBackName);
    }

    /**
     * 加载以自己为中心的用户分数
     * @param leaderboardId
     * @param timeSpan
     * @param collection
     * @param maxResults
     * @param allow
     * @param callBackName
     */
    protected void loadPlayerCenteredScores(String leaderboardId,String timeSpan,String collection, final int maxResults, final boolean allow,String callBackName){
        mLeaderboards.loadPlayerCenteredScores(leaderboardId,timeSpan,collection,maxResults,allow,callBackName);
    }

    /**
     * 加载当前用户得分
     * @param leaderboardId
     * @param timeSpan
     * @param collection
     * @param callBackName
     */
    protected void loadCurrentPlayerScore(String leaderboardId,String timeSpan,String collection,String callBackName){
        mLeaderboards.loadCurrentPlayerScore(leaderboardId,timeSpan,collection,callBackName);
    }

    /**
     * 加载该用户头像
     * @param playerId
     * @param callBackName
     */
    public void loadPlayerIcon(final String playerId, final String callBackName){
        // An icon can be served only for players whose URI was recorded through addPlayerUri. Any
        // other player gets an immediate failure with an empty icon string.
        final Uri icon_url = getPayerIconUri(playerId);
        if(icon_url == null){
            LeaderboardCallBack.loadPlayerIconSuccessHandler(false,playerId,"",callBackName);
            return;
        }
        // The image load starts on the UI thread. Its listener fires later and reports through
        // LeaderboardCallBack.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageManager.create(mActivity.getApplicationContext()).loadImage(new ImageManager.OnImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable) {
                        // A failed or empty image load answers a failure with an empty icon string.
                        // The cast assumes a BitmapDrawable.
                        if(isRequestedDrawable && drawable!=null){
                            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                            // The bitmap is turned into bytes and Base64-encoded with DEFAULT
                            // flags, which include line breaks, so it can travel inside the JSON
                            // callback string.
                            byte[] bs = Util.bmpToByteArray(bitmap,false);
                            String base64 = Base64.encodeToString(bs,Base64.DEFAULT);
                            LeaderboardCallBack.loadPlayerIconSuccessHandler(true,playerId,base64,callBackName);
                        }else{
                            LeaderboardCallBack.loadPlayerIconSuccessHandler(false,playerId,"",callBackName);
                        }
                    }
                },icon_url);

            }
        });
    }

    /**
     * 加载该用户存档
     * @param saveName
     * @param createIfMissing
     */
    public void loadPlayerSnapshot(String saveName, boolean createIfMissing){
        // Passes straight through to SaveGame, so Init must have run first.
        this.mSaveGame.loadPlayerSnapshot(saveName,createIfMissing);
    }

    /**
     * 数据有变化
     * @param newSaveName
     */
    public void changedPlayerSnapshot(String newSaveName){
        this.mSaveGame.changedPlayerSnapshot(newSaveName);
    }


}
