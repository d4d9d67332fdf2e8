/*
 * Exercises the Play Games bridge end to end. Requests go in through NFNotification.Push on the
 * GPGames_customMethod event, and NFGPGames reports back through a GPGameListener whose login and
 * answer JSON strings the test collects in order. PlayGames and SnapshotsClient take test settings
 * for the signed-in account, a failing next sign-in and a save from another device. Each request
 * is followed by idling the main looper so its answer is recorded before the newest collected JSON
 * is parsed and checked.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.nf.base.AppCompatActivityBase;
import com.nf.entry.GameEntry;
import com.nf.google.listener.GPGameListener;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Every LoginData and DoCustomCallBack payload, in arrival order; the helpers below read only
     * the newest entry.
     */
    private final List<String> logins = new ArrayList<>(), answers = new ArrayList<>();
    private ActivityController<AppCompatActivityBase> controller;
    /**
     * Leaderboard type used both in score requests and in submitAs's board name; the JNI delegate
     * maps it to board plus the number, so type 7 is board7.
     */
    private int type = 7;

    /** A new user starts the game: the account is signed out until the start signs it in. */
    private Activity start(String playerId) {
        // Signing out and clearing the failure flag undo what an earlier test or step left in
        // PlayGames, so the activity start signs this player in.
        PlayGames.signOut();
        PlayGames.failNextSignIn(false);
        PlayGames.setAccount(playerId, "Name " + playerId, null);
        GameEntry.init();
        NFGPGames.SetListener(new GPGameListener() {
            public void LoginData(String data) {
                logins.add(data);
            }

            public void DoCustomCallBack(String json) {
                answers.add(json);
            }
        });
        // Returning board plus the type makes the leaderboard display name checkable, as board7
        // for the default type.
        JniBase.SetDelegate(type -> "board" + type);
        controller = Robolectric.buildActivity(AppCompatActivityBase.class).setup();
        // Runs the sign-in started by the activity, so the first login payload is already recorded
        // when start returns.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void push(String type, Object... args) {
        // Every request goes through the notification bus under one event name; the first argument
        // picks the feature and the rest are its arguments.
        NFNotification.Push("GPGames_customMethod", type, args);
        ShadowLooper.idleMainLooper();
    }

    private JSONObject answer() throws JSONException {
        // Throws if nothing has been answered yet, which fails the test instead of letting it
        // check a stale value.
        return new JSONObject(answers.get(answers.size() - 1));
    }

    private JSONObject login() throws JSONException {
        return new JSONObject(logins.get(logins.size() - 1));
    }

    private JSONObject scores(String callBackName, int maxResults, String timeSpan, String collection) throws JSONException {
        // Each key carries its type in a suffix such as _int or _boolean; forceReload is false in
        // every request built here.
        return new JSONObject().put("type_int", type).put("timeSpan", timeSpan).put("collection", collection)
                .put("maxResults_int", maxResults).put("forceReload_boolean", false).put("callBackName", callBackName);
    }

    private JSONObject scores(String callBackName, int maxResults) throws JSONException {
        return scores(callBackName, maxResults, "TimeSpan.TIME_SPAN_ALL_TIME", "CollectionType.COLLECTION_PUBLIC");
    }

    /**
     * Switching the signed-in account before each submit lets one board collect scores from many
     * players.
     */
    private void submitAs(String playerId, Uri icon, long score) {
        PlayGames.setAccount(playerId, "Name " + playerId, icon);
        push("SubmitScore", "board" + type, score, "submit");
    }

    @Test
    public void startSignsInAndLogoutLoginSignsInAgain() throws Exception {
        start("p_login");
        assertEquals(1, logins.size());
        assertEquals(1, login().getInt("mType"));
        assertEquals("p_login", login().getString("mUid"));
        assertEquals("Name p_login", login().getString("mNickName"));

        push("Logout");
        // With the next sign-in set to fail, the first Login reports type 2; the second Login
        // succeeds and reports type 1 with the same uid.
        PlayGames.failNextSignIn(true);
        push("Login");
        assertEquals(2, login().getInt("mType"));
        push("Login");
        assertEquals(1, login().getInt("mType"));
        assertEquals("p_login", login().getString("mUid"));
        assertEquals(3, logins.size());

        // Signed in, but the first current-player lookup fails: a resume must not crash.
        LoginGame again = new LoginGame(controller.get());
        PlayGames.signOut();
        ShadowLooper.idleMainLooper();
        push("Logout");
        push("Login");
        again.onResume();
        ShadowLooper.idleMainLooper();
        assertTrue(again.isSignedIn());
    }

    @Test
    public void submitScoreAnswersEveryTimeSpanAndNewBest() throws Exception {
        start("p_score");
        push("SubmitScore", "lb_submit", 100L, "cb_submit");
        JSONObject a = answer();
        assertEquals("cb_submit", a.getString("callBackName"));
        assertEquals(1, a.getInt("status"));
        assertEquals("lb_submit", a.getString("leaderboardId"));
        assertEquals("p_score", a.getString("playerId"));
        for (String span : new String[]{"scoreResultDaily", "scoreResultWeekly", "scoreResultAllTime"}) {
            assertTrue(a.getJSONObject(span).getBoolean("newBest"));
            assertEquals(100, a.getJSONObject(span).getLong("rawScore"));
        }
        // A lower score is not a new best and the all-time raw score stays 100; 150 then beats it
        // again.
        push("SubmitScore", "lb_submit", 50L, "cb_submit");
        assertFalse(answer().getJSONObject("scoreResultAllTime").getBoolean("newBest"));
        assertEquals(100, answer().getJSONObject("scoreResultAllTime").getLong("rawScore"));
        push("SubmitScore", "lb_submit", 150L, "cb_submit");
        assertTrue(answer().getJSONObject("scoreResultDaily").getBoolean("newBest"));
    }

    @Test
    public void scoresAreRankedAndCappedAndFailureAnswersStatus2() throws Exception {
        start("p_rank");
        // Players o0 to o29 post 0, 10, up to 290, and p_rank posts 155, giving 31 scores on
        // board7.
        for (int i = 0; i < 30; i++) {
            submitAs("o" + i, null, i * 10);
        }
        submitAs("p_rank", null, 155);

        // Asking for 40 of the 31 scores yields 25, so the page is capped; o29's 290 ranks first
        // and 280 comes next.
        push("LeaderboardScores", "loadTopScores", scores("top", 40));
        JSONObject a = answer();
        assertEquals(1, a.getInt("status"));
        assertEquals("board7", a.getString("leaderboardDisplayName"));
        JSONArray list = a.getJSONArray("scores");
        assertEquals(25, list.length());
        assertEquals("o29", list.getJSONObject(0).getString("playerId"));
        assertEquals(1, list.getJSONObject(0).getLong("rank"));
        assertEquals(280, list.getJSONObject(1).getLong("rawScore"));

        // 14 scores are better than 155: the player is 15th, in the middle of the page.
        push("LeaderboardScores", "loadPlayerCenteredScores", scores("centred", 5));
        // A page of 5 centred on rank 15 runs from rank 13 to 17, so the player is the third
        // entry.
        list = answer().getJSONArray("scores");
        assertEquals(5, list.length());
        assertEquals(13, list.getJSONObject(0).getLong("rank"));
        assertEquals("p_rank", list.getJSONObject(2).getString("playerId"));

        push("LeaderboardScores", "loadCurrentPlayerScore", scores("mine", 0));
        assertEquals("mine", answer().getString("callBackName"));
        assertEquals(15, answer().getLong("rank"));
        assertEquals(155, answer().getLong("rawScore"));

        // Once signed out, the load answers status 2 but still carries the callback name.
        PlayGames.signOut();
        push("LeaderboardScores", "loadTopScores", scores("top", 10));
        assertEquals(2, answer().getInt("status"));
        assertEquals("top", answer().getString("callBackName"));
    }

    @Test
    public void leaderboardScreensStartForResult() throws Exception {
        ShadowActivity activity = shadowOf(start("p_screen"));
        push("LeaderboardScores", "showLeaderboard", "lb_screen");
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        // Each screen is started for a result with its own request code: 9004 for one board, 9005
        // for all boards.
        assertEquals(9004, started.requestCode);
        assertEquals("lb_screen", started.intent.getStringExtra("leaderboardId"));
        push("LeaderboardScores", "showAllLeaderboards");
        assertEquals(9005, activity.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void playerIconOfLoadedScoresComesInBase64() throws Exception {
        Activity activity = start("p_icon");
        // Type 8 makes the following submits and loads use board8.
        type = 8;
        File png = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The decoded bytes become the file that o_icon's icon URI points at.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        }
        submitAs("o_icon", Uri.fromFile(png), 10);
        // The icon lookup runs after a load whose scores include the player.
        push("LeaderboardScores", "loadTopScores", scores("top", 5));

        push("LeaderboardScores", "getLeaderboardPlayIcon", new JSONObject().put("playerId", "o_icon").put("callBackName", "icon"));
        assertEquals(1, answer().getInt("status"));
        assertEquals("o_icon", answer().getString("playerId"));
        assertTrue(answer().getString("playerIcon").length() > 0);
        // An icon URI to a file that does not exist answers status 2 for that player, and an id
        // found in no loaded score also answers status 2.
        submitAs("o_broken", Uri.fromFile(new File(activity.getCacheDir(), "missing.png")), 20);
        push("LeaderboardScores", "loadTopScores", scores("top", 5));
        push("LeaderboardScores", "getLeaderboardPlayIcon", new JSONObject().put("playerId", "o_broken").put("callBackName", "icon"));
        assertEquals("o_broken", answer().getString("playerId"));
        assertEquals(2, answer().getInt("status"));
        push("LeaderboardScores", "getLeaderboardPlayIcon", new JSONObject().put("playerId", "nobody").put("callBackName", "icon"));
        assertEquals(2, answer().getInt("status"));
    }

    private static void saved(String method, JSONObject args) {
        push("GPSavedGames", method, args);
    }

    private static JSONObject load(String saveName) throws JSONException {
        return new JSONObject().put("saveName", saveName);
    }

    private static JSONObject write(String data) throws JSONException {
        return new JSONObject().put("callBackName", "write").put("saveData", data);
    }

    private static JSONObject resolve(boolean isSaveConflict) throws JSONException {
        return new JSONObject().put("callBackName", "resolve").put("isSaveConflict_boolean", isSaveConflict);
    }

    @Test
    public void savedGamesWriteLoadResolveAndChoose() throws Exception {
        ShadowActivity activity = shadowOf(start("p_save"));
        // The sign-in loaded the new player's save: there is none yet.
        assertEquals("LoadSnapshot", answer().getString("callBackName"));
        assertEquals("p_save", answer().getString("saveName"));
        assertEquals(2, answer().getInt("status"));

        // A write goes to the current save; a load by the player's id and a load with an empty
        // name both return it.
        saved("WriteSnapshot", write("level=3"));
        assertEquals("write", answer().getString("callBackName"));
        assertEquals(1, answer().getInt("status"));
        saved("LoadSnapshot", load("p_save"));
        assertEquals("level=3", answer().getString("saveData"));
        saved("LoadSnapshot", load(""));
        assertEquals("level=3", answer().getString("saveData"));

        // With no conflict pending, a resolve answers status 2.
        saved("ResolvedSnapshot", resolve(true));
        assertEquals(2, answer().getInt("status"));
        // A version from another device makes the next load answer status 3 with both the local
        // data and the conflicting data.
        SnapshotsClient.putOtherDeviceVersion("p_save", "level=9".getBytes());
        saved("LoadSnapshot", load(""));
        assertEquals(3, answer().getInt("status"));
        assertEquals("level=3", answer().getString("saveData"));
        assertEquals("level=9", answer().getString("conflictData"));
        // Resolving with true takes the other device's data, level=9.
        saved("ResolvedSnapshot", resolve(true));
        assertEquals("resolve", answer().getString("callBackName"));
        assertEquals("level=9", answer().getString("saveData"));
        // A write that meets another device's version also answers status 3; after resolving with
        // false, a load answers status 1 with level=9.
        SnapshotsClient.putOtherDeviceVersion("p_save", "level=1".getBytes());
        saved("WriteSnapshot", write("level=10"));
        assertEquals(3, answer().getInt("status"));
        saved("ResolvedSnapshot", resolve(false));
        saved("LoadSnapshot", load("p_save"));
        assertEquals(1, answer().getInt("status"));
        assertEquals("level=9", answer().getString("saveData"));

        // The saved-games screen asks for a new save, then the first one is chosen again.
        push("GPSavedGames", "ShowSavedGamesUI");
        Intent screen = activity.getNextStartedActivityForResult().intent;
        // Asking for a new save answers status 1 with empty data, and the next write names the
        // save after the player followed by an underscore and more.
        activity.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, answer().getInt("status"));
        assertEquals("", answer().getString("saveData"));
        saved("WriteSnapshot", write("slot2"));
        assertTrue(answer().getString("saveName").startsWith("p_save_"));
        push("GPSavedGames", "ShowSavedGamesUI");
        screen = activity.getNextStartedActivityForResult().intent;
        // Choosing the metadata of the save named after the player loads its data again, level=9.
        activity.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("p_save")));
        ShadowLooper.idleMainLooper();
        assertEquals("level=9", answer().getString("saveData"));

        // Another account is signed in when the game comes back: that player's save is loaded.
        PlayGames.setAccount("p_other", "Other", null);
        // Pausing and resuming rechecks the account: the new player's login is reported, and that
        // player's save becomes the one loaded and written.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("p_other", login().getString("mUid"));
        assertEquals("p_other", answer().getString("saveName"));
        saved("WriteSnapshot", write("other"));
        assertEquals("p_other", answer().getString("saveName"));
    }

    @Test
    public void signedOutRequestsAreDroppedAndUnknownVariantsThrow() throws Exception {
        start("p_rules");
        push("Logout");
        // Only answers that arrive after the logout are searched for the dropped callback name.
        int before = answers.size();
        push("SubmitScore", "lb_rules", 5L, "dropped");
        // The request started a sign-in (its login and save load) but got no answer of its own.
        assertEquals(2, logins.size());
        for (String json : answers.subList(before, answers.size())) {
            assertFalse(json.contains("dropped"));
        }
        // Signed in by the dropped request, the next submit is answered.
        push("SubmitScore", "lb_rules", 5L, "kept");
        assertEquals("kept", answer().getString("callBackName"));

        // Push is called directly so assertThrows sees the exception for a monthly time span and
        // for the all-players collection; idling afterwards shows that neither left an answer.
        before = answers.size();
        assertThrows(RuntimeException.class, () -> NFNotification.Push("GPGames_customMethod", "LeaderboardScores",
                "loadTopScores", scores("x", 5, "TimeSpan.TIME_SPAN_MONTHLY", "CollectionType.COLLECTION_PUBLIC")));
        assertThrows(RuntimeException.class, () -> NFNotification.Push("GPGames_customMethod", "LeaderboardScores",
                "loadPlayerCenteredScores", scores("x", 5, "TimeSpan.TIME_SPAN_DAILY", "CollectionType.COLLECTION_ALL")));
        ShadowLooper.idleMainLooper();
        assertEquals(before, answers.size());
    }
}
