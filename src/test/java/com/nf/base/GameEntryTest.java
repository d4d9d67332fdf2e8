/*
 * Robolectric checks of the SDK's base activity and entry point: module registration and layout at
 * start, returns from the background, forwarded activity results, the splash, messages to the game
 * and named notifications. The test activity does in onCreate what a game must do first, and each
 * test builds it and then reads the resulting state back through GameEntry.
 */
package com.nf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.nf.adapter.BaseAdapter;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.google.NFGPGames;
import com.nf.google.listener.GPGameListener;
import com.nf.notification.NFNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {

    /** The game's activity: hands in its Play Games listener, records what the SDK tells it. */
    public static class GameActivity extends AppCompatActivityBase {
        public final List<String> messages = new ArrayList<>();
        public final List<String> gameAnswers = new ArrayList<>();
        public int resumes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Runs before super.onCreate, so the entry point and the listener exist when the base
            // activity sets up its modules.
            GameEntry.init();
            NFGPGames.SetListener(new GPGameListener() {
                @Override
                public void LoginData(String data) {
                    gameAnswers.add(data);
                }

                @Override
                public void DoCustomCallBack(String json) {
                    gameAnswers.add(json);
                }
            });
            super.onCreate(savedInstanceState);
        }

        @Override
        public void myHandleMessage(Message msg) {
            messages.add(msg.what + "," + msg.arg1 + "," + msg.getData().getString("placeId"));
        }

        @Override
        protected void onResume2() {
            resumes++;
        }
    }

    /**
     * A module that records the activity it was inited with and the request code of each result
     * forwarded to it.
     */
    static class RecordingAdapter extends BaseAdapter {
        Activity inited;
        final List<Integer> results = new ArrayList<>();

        @Override
        public void Init(Activity activity) {
            inited = activity;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    @Test
    public void startRegistersModulesAndAddsTheSdkLayout() {
        // The activity's onCreate calls init again; the test expects the adapter added here to
        // survive that and to be inited with the activity.
        GameEntry.init();
        RecordingAdapter adapter = new RecordingAdapter();
        GameEntry.Adapter().AddAdapters("test_lib", adapter);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        assertNotNull(GameEntry.Adapter().GetAdapter("nf_google_cmp_lib"));
        assertNotNull(GameEntry.Adapter().GetAdapter("nf_google_play_games_lib"));
        assertNotNull(GameEntry.Adapter().GetAdapter("nf_max_lib"));
        assertSame(activity, adapter.inited);
        assertSame(activity, GameEntry.Activity().GetActivity());
        assertNotNull(activity.findViewById(R.id.banner_ad_container));
        assertNotNull(activity.findViewById(R.id.ad_banner_landscape));
        assertNotNull(activity.findViewById(R.id.banner_ad_container_top));
        View inspector = activity.findViewById(R.id.nf_inspector_button);
        // Not a debuggable app: the button is there but hidden.
        assertEquals(View.GONE, inspector.getVisibility());
        GameEntry.Activity().SetInspectorButton(true);
        assertEquals(View.VISIBLE, inspector.getVisibility());
        assertNull(GameEntry.FBBase());
    }

    @Test
    public void backgroundReachesOnResume2OnceAndResultsReachModules() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        RecordingAdapter adapter = new RecordingAdapter();
        // Added after setup, so Init is never called on it; forwarded results still reach it.
        GameEntry.Adapter().AddAdapters("test_lib", adapter);
        // The first resume after creation does not count as a return from the background.
        assertEquals(0, activity.resumes);

        controller.pause().stop().restart().start().resume();
        assertEquals(1, activity.resumes);

        // With the flag set, a full cycle leaves the count at 1; the flag is cleared again
        // afterwards.
        GameEntry.Activity().SetNotEnterBackground(true);
        controller.pause().stop().restart().start().resume();
        assertEquals(1, activity.resumes);
        GameEntry.Activity().SetNotEnterBackground(false);

        Intent screen = new Intent("test.SCREEN");
        activity.startActivityForResult(screen, 42);
        // The result reaches the module with its request code, 42.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null);
        assertEquals(List.of(42), adapter.results);
    }

    @Test
    public void splashCoversTheContentUntilClosed() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();

        // showSplash posts its work, so the splash appears only after the looper idles; it goes on
        // top of the existing children, with content's width and full height.
        activity.showSplash();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, content.getChildCount());
        View splash = content.getChildAt(before);
        assertEquals(content.getWidth(), splash.getWidth());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);

        // Removal happens at once, with no idle needed.
        activity.closeSplash();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void sentMessageReachesMyHandleMessage() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Delivery is posted, so nothing arrives until the looper idles; the fourth argument is
        // not part of the recorded string.
        GameEntry.Activity().SendMessage(1, 3, "level_end", "");
        assertTrue(activity.messages.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("1,3,level_end"), activity.messages);
    }

    private final List<String> events = new ArrayList<>();

    /**
     * May be private: Subscribe finds it with getDeclaredMethod, which sees only this class's own
     * methods, and makes it accessible.
     */
    private void onGameEvent(NFEvent event) {
        events.add(event.mType + ":" + event.getString(0) + ":" + event.getLong(1));
    }

    @Test
    public void notificationCallsThePrivateMethodOfItsNameOnly() {
        NFNotification.Subscribe("test_event", this, "onGameEvent");
        // The repeat adds nothing, so each push on test_event records only once.
        NFNotification.Subscribe("test_event", this, "onGameEvent");
        NFNotification.Push("test_event", "Save", "slot", "12");
        // No one subscribed to other_event, so this push is dropped.
        NFNotification.Push("other_event", "Save", "slot", 1);
        NFNotification.PushData("test_event", "Load", "slot", 7);
        // getLong reads both the string "12" and the int 7 as longs, per the expected list.
        assertEquals(List.of("Save:slot:12", "Load:slot:7"), events);
    }
}
