package com.nf;

import android.os.Message;

import com.nf.base.AppCompatActivityBase;
import com.nf.cmp.NFCMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game's part, as the game would play it: starts its activity on the SDK's base, asks for
 * consent, and prints what comes back. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class Game extends AppCompatActivityBase {
        @Override
        public void myHandleMessage(Message msg) {
            System.out.println("game: message code " + msg.what + " for ad type " + msg.arg1
                    + " at " + msg.getData().getString("placeId"));
        }

        @Override
        protected void onResume2() {
            System.out.println("game: back from the background");
        }
    }

    @Test
    public void play() {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        Game game = controller.get();
        System.out.println("game: started " + game.getClass().getSimpleName());

        NFCMP.getInstance().requestConsentInfoUpdate(game, 0,
                (code, value) -> System.out.println("game: consent answered " + code));
        ShadowLooper.idleMainLooper();
        System.out.println("game: consent obtained " + NFCMP.getInstance().isObtained());

        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }
}
