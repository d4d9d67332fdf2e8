/*
 * Each step only posts work to the Robolectric main looper, so every group of calls is followed by
 * idleMainLooper before its answers print; Game shows where the SDK's ad messages and returns from
 * the background reach the game.
 */
package com.nf;

import android.os.Message;

import com.nf.ad.AdBase;
import com.nf.base.AppCompatActivityBase;
import com.nf.cmp.NFCMP;
import com.nf.entry.GameEntry;
import com.nf.google.NFGPGames;
import com.nf.google.listener.GPGameListener;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's part, as the game would play it: starts its activity on the SDK's base, asks for
 * consent, signs in to Play Games, submits a score, saves, shows an interstitial and a rewarded
 * ad, and prints what comes back. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * The game's activity on the SDK base: ad results arrive in myHandleMessage, and onResume2
     * marks a return from the background.
     */
    public static class Game extends AppCompatActivityBase {
        @Override
        public void myHandleMessage(Message msg) {
            // msg.what is the result code and arg1 the ad type (3 interstitial, 4 rewarded); the
            // data bundle carries the placement name.
            System.out.println("game: message code " + msg.what + " for ad type " + msg.arg1
                    + " at " + msg.getData().getString("placeId"));
        }

        @Override
        protected void onResume2() {
            System.out.println("game: back from the background");
        }
    }

    @Test
    public void play() throws Exception {
        GameEntry.init();
        NFGPGames.SetListener(new GPGameListener() {
            @Override
            public void LoginData(String data) {
                System.out.println("game: login " + data);
            }

            @Override
            public void DoCustomCallBack(String json) {
                System.out.println("game: play games answered " + json);
            }
        });
        // The native side asks for leaderboard ids by type; here type 1 maps to "leaderboard_1",
        // the id the score below is submitted to.
        JniBase.SetDelegate(type -> "leaderboard_" + type);
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        System.out.println("game: started " + game.getClass().getSimpleName());

        NFCMP.getInstance().requestConsentInfoUpdate(game, 0,
                (code, value) -> System.out.println("game: consent answered " + code));
        ShadowLooper.idleMainLooper();
        System.out.println("game: consent obtained " + NFCMP.getInstance().isObtained());

        NFNotification.Push("GPGames_customMethod", "Login");
        // The arguments after the type are the leaderboard id, the score as a long, and then the
        // name of the game's callback.
        NFNotification.Push("GPGames_customMethod", "SubmitScore", "leaderboard_1", 1200L, "OnSubmitScore");
        NFNotification.Push("GPGames_customMethod", "GPSavedGames", "WriteSnapshot",
                new JSONObject().put("callBackName", "OnWrite").put("saveData", "{\"level\":3}"));
        ShadowLooper.idleMainLooper();

        AdBase ads = GameEntry.AdManager().GetAdBase();
        System.out.println("game: interstitial ready " + ads.CheckAd(3, "level_end"));
        // Code 3 shows the interstitial and code 4 the rewarded ad; their closes come back through
        // myHandleMessage once the looper idles.
        ads.ShowAd(3, "level_end");
        ads.ShowAd(4, "coins");
        ShadowLooper.idleMainLooper();

        // A full background cycle; onResume2 runs on the return.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }
}
