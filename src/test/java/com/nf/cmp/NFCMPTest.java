/*
 * Drives NFCMP's consent flow under Robolectric and checks three things: the codes its callback
 * receives, the strings it writes to the nf_setting preferences, and its obtained and
 * privacy-button state. Static hooks on UserMessagingPlatform make the consent update fail or
 * answer late. ShadowLooper moves the main looper's clock so that late answers, the 3000 ms
 * timeout and the one-minute retry run at chosen moments.
 */
package com.nf.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.base.GameEntryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFCMPTest {
    private Activity activity;
    private NFCMP cmp;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The hooks are static, so they are cleared before each test; otherwise a failure or delay
        // set by one test would carry into the next.
        UserMessagingPlatform.sUpdateError = null;
        UserMessagingPlatform.sAnswerDelayMillis = 0;
        // Clearing the private static instance field by reflection makes getInstance build a new
        // NFCMP, so no state held by an earlier test's instance reaches this one.
        Field instance = NFCMP.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(GameEntryTest.GameActivity.class).setup().get();
        UserMessagingPlatform.getConsentInformation(activity).reset();
        cmp = NFCMP.getInstance();
    }

    private String setting(String key) {
        SharedPreferences prefs = activity.getSharedPreferences("nf_setting", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    private void request() {
        // Every callback code is appended in order, so the tests compare the whole sequence of
        // answers, not just the last.
        cmp.requestConsentInfoUpdate(activity, 0, (code, value) -> codes.add(code));
    }

    @Test
    public void consentIsAskedOnceThenAnsweredAtOnce() {
        request();
        // The consent answer comes through the main looper; idling runs it so the callback and the
        // preference writes happen before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(0, 3), codes);
        assertEquals("first_flow", setting("cmp_pop_source"));
        assertEquals("show_success", setting("cmp_pop_show"));
        assertEquals("obtained", setting("cmp_pop_status"));
        assertTrue(cmp.isObtained());

        // Once consent is obtained, a second request answers 0 at once, before any idling, and
        // records next_flow as the source instead of first_flow.
        request();
        assertEquals(List.of(0, 3, 0), codes);
        assertEquals("next_flow", setting("cmp_pop_source"));

        assertTrue(cmp.isPrivacySettingsButtonEnabled());
        cmp.showPrivacyOptionsForm();
        ShadowLooper.idleMainLooper();

        cmp.reset();
        assertFalse(cmp.isObtained());
    }

    @Test
    public void failedUpdateAnswersOneAndRetriesSilentlyAfterAMinute() {
        UserMessagingPlatform.sUpdateError = new FormError(2, "network");
        request();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), codes);
        assertEquals("update_fail", setting("cmp_pop_show"));
        assertFalse(cmp.isPrivacySettingsButtonEnabled());

        UserMessagingPlatform.sUpdateError = null;
        // The retry is due one minute after the failure: after 59 seconds it has not run, and the
        // last second brings it.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(cmp.isPrivacySettingsButtonEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The retry updated the consent info, with nobody to tell and no form shown.
        assertTrue(cmp.isPrivacySettingsButtonEnabled());
        assertEquals(List.of(1), codes);
        assertFalse(cmp.isObtained());
    }

    @Test
    public void slowUpdateTimesOutAndTheNextRequestShowsTheForm() {
        UserMessagingPlatform.sAnswerDelayMillis = 5000;
        request();
        // The update answers after 5000 ms but the request gives up at 3000 ms: nothing has
        // arrived at 2999 ms, then code 1 with time_out at 3000 ms.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), codes);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(1), codes);
        assertEquals("time_out", setting("cmp_pop_show"));

        // Three more seconds pass the 5000 ms mark, so the late answer has arrived; it adds no
        // second code and does not mark consent obtained.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of(1), codes);
        assertFalse(cmp.isObtained());

        // As the test's name says, this request shows the form: with no further clock advance it
        // answers 3 and consent becomes obtained.
        request();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 3), codes);
        assertTrue(cmp.isObtained());
    }
}
