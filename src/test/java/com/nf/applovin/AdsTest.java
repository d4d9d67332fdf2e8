/*
 * Drives the MAX ad flow as the game would: each test builds the activity, lets ads load as it
 * starts, calls ShowAd, CheckAd or CloseAd, then asserts on the "code/type" strings reaching
 * myHandleMessage and on the analytics bundles pushed on "Firebase_onEvent", counted by name, ad
 * type and code. Time moves only by hand: idle() runs due tasks, and idleMainLooper with a
 * duration moves the clock for refreshes, cool-downs and retries.
 */
package com.nf.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdBase;
import com.nf.base.AppCompatActivityBase;
import com.nf.cinterface.AdLoadCallback;
import com.nf.common.lib.R;
import com.nf.entry.GameEntry;
import com.nf.event.NFEvent;
import com.nf.google.NFGPGames;
import com.nf.google.listener.GPGameListener;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The game's activity: records "code/type" of what reaches myHandleMessage. */
    public static class GameActivity extends AppCompatActivityBase {
        final List<String> messages = new ArrayList<>();

        @Override
        public void myHandleMessage(Message msg) {
            messages.add(msg.what + "/" + msg.arg1);
        }
    }

    private final List<NFBundle> events = new ArrayList<>();
    private GameActivity act;
    private AdBase ads;

    private void onEvent(NFEvent event) {
        // The second event argument is the analytics bundle; a push with anything else there fails
        // the cast.
        events.add((NFBundle) event.getObject(1));
    }

    /** Creates the game's activity; config (key, value, ...) goes into "Max" before the SDK answers. */
    private ActivityController<GameActivity> create(Object... config) {
        GameEntry.init();
        NFGPGames.SetListener(new GPGameListener() {
            public void LoginData(String data) {
            }

            public void DoCustomCallBack(String json) {
            }
        });
        // create() only: the activity is not started yet, so the config written below is in place
        // before the SDK answers and the ads load.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
        act = controller.get();
        ads = GameEntry.AdManager().GetAdBase();
        // The banner test launches twice with the same test object; Subscribe ignores the repeat,
        // so events are not counted twice.
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        // Config comes in key/value pairs; an odd count runs past the end of the array.
        for (int i = 0; i < config.length; i += 2)
            NFAppLovinMax.getInstance().ParaObject().put((String) config[i], config[i + 1]);
        return controller;
    }

    /** Launches the game's activity; the SDK answers and the ads load meanwhile. */
    private void launch(Object... config) {
        create(config).start().resume().visible();
    }

    private static void idle() {
        // Runs only tasks that are already due, without moving the clock; timed work needs
        // idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Analytics events of that name and ad type (for "ad_event": of that code). */
    private int count(String name, int type, int code) {
        int n = 0;
        for (NFBundle b : events) {
            // Values must be Integers to match and a missing key never matches; a negative code
            // accepts any code.
            if (name.equals(b.get("nf_name")) && Integer.valueOf(type).equals(b.get("ad_type"))
                    && (code < 0 || Integer.valueOf(code).equals(b.get("code"))))
                n++;
        }
        return n;
    }

    private View shownBanner(int containerId) {
        ViewGroup container = act.findViewById(containerId);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void bannerShowsInItsContainerRefreshesAndCloses() {
        launch();
        ads.ShowAd(2, "home");
        idle();
        View banner = shownBanner(R.id.banner_ad_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        int loads = count("ad_loaded", 2, -1);
        // Moving the clock 30 s brings exactly one more banner load, the auto refresh.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("auto refresh is on", loads + 1, count("ad_loaded", 2, -1));

        ads.CloseAd(2);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.banner_ad_container).getVisibility());
        // After closing, a further 60 s brings no new load: refresh stops while the banner is
        // hidden.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("no refresh while hidden", loads + 1, count("ad_loaded", 2, -1));

        ads.ShowAd(1, "top");
        idle();
        shownBanner(R.id.banner_ad_container_top);

        // Qualifiers apply to activities created afterwards, so the game is launched again in
        // landscape, where the banner goes to the landscape container and the portrait one stays
        // empty.
        RuntimeEnvironment.setQualifiers("+land");
        launch();
        ads.ShowAd(2, "home");
        idle();
        shownBanner(R.id.ad_banner_landscape);
        assertEquals(0, ((ViewGroup) act.findViewById(R.id.banner_ad_container)).getChildCount());
    }

    @Test
    public void interstitialClosesReloadsAndRefusesWhileNotLoaded() {
        launch();
        ads.ShowAd(3, "level_end");
        // Steps one task at a time so the check runs right after the close message, before any
        // reload finishes; the bound of 9 ends the loop if no message comes.
        for (int i = 0; i < 9 && act.messages.isEmpty(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, count("ad_impression", 3, -1));
        // The game asks again as soon as it hears of the close, before the new ad has loaded.
        ads.ShowAd(3, "level_end");
        idle();
        // 1 is the close after a full show, and 2 the refusal of the second show, which came
        // before a new ad had loaded.
        assertEquals(Arrays.asList("1/3", "2/3"), act.messages);
        assertTrue("a new load started", ads.CheckAd(3, "level_end"));
    }

    @Test
    public void rewardedTellsRewardedOrClosedEarly() {
        launch();
        // sUserClosesEarly decides whether the user closes the rewarded ad before the end; it is
        // reset last so that later tests start with a full watch.
        MaxRewardedAd.sUserClosesEarly = false;
        ads.ShowAd(4, "coins");
        idle();
        MaxRewardedAd.sUserClosesEarly = true;
        ads.ShowAd(4, "coins");
        idle();
        MaxRewardedAd.sUserClosesEarly = false;
        // A full watch reports 1 and an early close reports 15; only the first pays a reward.
        assertEquals(Arrays.asList("1/4", "15/4"), act.messages);
        assertEquals(1, count("ad_rewarded", 4, -1));
    }

    @Test
    public void appOpenAndCheckAdOnlyOnceInitialisedAndLoaded() {
        ActivityController<GameActivity> controller = create();
        // Before start nothing is initialised, so the check is false and the show is refused with
        // code 2, which reaches the game once the activity runs.
        assertFalse(ads.CheckAd(5, ""));
        ads.ShowAd(5, "");
        controller.start().resume().visible();
        assertEquals("no ad of that type yet", Arrays.asList("2/5"), act.messages);
        assertEquals(0, count("ad_impression", 5, -1));

        assertTrue(ads.CheckAd(5, ""));
        ads.ShowAd(5, "");
        idle();
        assertEquals(1, count("ad_impression", 5, -1));
    }

    @Test
    public void inspectorButtonOpensDebuggerAndHides() {
        launch();
        View button = act.findViewById(R.id.nf_inspector_button);
        // The button is hidden in a non-debuggable app, so it is shown by hand before the click;
        // the click then opens MAX's debugger and hides the button again.
        GameEntry.Activity().SetInspectorButton(true);
        button.performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals("com.applovin.mediation.MaxDebuggerActivity", started.getComponent().getClassName());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void interstitialNotReadyForNewUserNorInCoolDown() {
        launch("IntCd", 60, "NewUserTime", 60);
        PackageInfo info = shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName());
        // Install time is set to now after launch; the test expects CheckAd to read it at check
        // time, so a freshly installed user gets no interstitial although one has loaded.
        info.firstInstallTime = System.currentTimeMillis();
        assertEquals(1, count("ad_loaded", 3, -1));
        assertFalse("new user", ads.CheckAd(3, "a"));
        // Moving the install time 60000 ms back ends the 60 s new-user period.
        info.firstInstallTime -= 60000;
        assertTrue(ads.CheckAd(3, "a"));

        ads.ShowAd(3, "a");
        idle();
        assertEquals(2, count("ad_loaded", 3, -1));
        // The show started a second load, yet the 60 s cool-down counted from the show still
        // blocks the interstitial.
        assertFalse("cool-down", ads.CheckAd(3, "a"));
    }

    @Test
    public void secondShowWhileOnScreenIsRefusedWithoutCallback() {
        launch();
        ads.ShowAd(3, "a");
        ads.ShowAd(3, "a");
        // Code 22 in the analytics event records the refused second show; the game gets no message
        // for it.
        assertEquals(1, count("ad_event", 3, 22));
        idle();
        assertEquals(Arrays.asList("1/3"), act.messages);
    }

    @Test
    public void failedLoadIsRetriedAfterGrowingBackOff() {
        launch("lib_int_unit_Id", "");
        assertEquals(1, count("ad_load_failed", 3, -1));
        // 1999 ms and then 1 ms pin the first retry at exactly 2 s; the next pair pins the second
        // retry at 4 s after that.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(1, count("ad_load_failed", 3, -1));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("retried after 2 s", 2, count("ad_load_failed", 3, -1));
        ShadowLooper.idleMainLooper(3999, TimeUnit.MILLISECONDS);
        assertEquals(2, count("ad_load_failed", 3, -1));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("then after 4 s", 3, count("ad_load_failed", 3, -1));
    }

    @Test
    public void autoInit2InitialisesBannerOnFirstShow() {
        launch("AutoInit", 2);
        // With AutoInit 2 no banner load happens at launch; the first ShowAd sets the banner up.
        assertEquals(0, count("ad_load", 2, -1));
        assertTrue("the other formats load at start", ads.CheckAd(3, "a") && ads.CheckAd(4, "a") && ads.CheckAd(5, "a"));
        ads.ShowAd(2, "home");
        idle();
        shownBanner(R.id.banner_ad_container);
    }

    /** A pre-bid module; it stays registered, and later loads still reach MAX. */
    static class PreBid extends AdAdapter {
        /**
         * One entry per LoadInterstitial call: the number of MAX interstitial requests counted so
         * far.
         */
        static final List<Integer> maxRequestsBefore = new ArrayList<>();
        static AdsTest test;

        @Override
        public void LoadBanner(String unitId, AdLoadCallback callback) {
            callback.onSuccess("bid", "b");
        }

        @Override
        public void LoadInterstitial(String unitId, AdLoadCallback callback) {
            maxRequestsBefore.add(test.count("ad_request", 3, -1));
            // Every bid fails, so each load still goes on to MAX.
            callback.onFailure("bid", "none");
        }
    }

    @Test
    public void registeredAdAdapterGetsTheFirstInterstitialLoadBeforeMax() {
        PreBid.test = this;
        PreBid.maxRequestsBefore.clear();
        ActivityController<GameActivity> controller = create();
        GameEntry.Adapter().AddAdapters("nf_amazon_lib", new PreBid());
        controller.start().resume().visible();
        // 0: the interstitial's bid came before any MAX request; 1: the rewarded load's bid came
        // after the interstitial's MAX request.
        assertEquals(Arrays.asList(0, 1), PreBid.maxRequestsBefore); // the interstitial's, then the rewarded's
        assertTrue(ads.CheckAd(3, "a"));
        ads.ShowAd(3, "a");
        idle();
        assertEquals("later loads go straight to MAX", 2, PreBid.maxRequestsBefore.size());
        assertEquals(2, count("ad_request", 3, -1));
    }
}
