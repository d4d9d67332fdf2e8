/*
 * Android logging wrappers that split a varargs call into a tag and a message, plus helpers that
 * format ad types and numbers for log text and detect a debuggable build.
 */
package com.nf.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.nf.entry.GameEntry;

/**
 * Logging helpers. With one argument it is the message under the default tag; with more, the first
 * is the tag and the rest are joined into the message.
 */
public class NFDebug {
    private static final String TAG = "nf_lib";

    public static void LogD(String... parts) {
        Log.d(Tag(parts), Msg(parts));
    }

    public static void LogI(String... parts) {
        Log.i(Tag(parts), Msg(parts));
    }

    public static void LogW(String... parts) {
        Log.w(Tag(parts), Msg(parts));
    }

    public static void LogE(String... parts) {
        Log.e(Tag(parts), Msg(parts));
    }

    private static String Tag(String[] parts) {
        // Zero or one part keeps the default tag; LogD("Ads", "load ", "3") logs "load 3" under
        // the tag "Ads".
        return parts.length > 1 ? parts[0] : TAG;
    }

    private static String Msg(String[] parts) {
        // A lone null part logs as "null"; with no parts at all the loop never runs and the
        // message is empty.
        if (parts.length == 1) {
            return String.valueOf(parts[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * Names the five ad type codes, 1 to 5, that the ad calls use; any other code keeps its
     * number, so 7 gives "[Ad 7]".
     */
    public static String LogAdType(int type) {
        switch (type) {
            case 1:
                return "[TopBanner]";
            case 2:
                return "[Banner]";
            case 3:
                return "[Interstitial]";
            case 4:
                return "[RewardedVideo]";
            case 5:
                return "[AppOpen]";
            default:
                return "[Ad " + type + "]";
        }
    }

    public static String LogStr(int value) {
        return String.valueOf(value);
    }

    public static String LogStr(long value) {
        return String.valueOf(value);
    }

    /**
     * True when the running app is debuggable.
     */
    public static boolean IsDebug() {
        // Without a current activity the answer is false rather than an error.
        Activity activity = GameEntry.Activity().GetActivity();
        return activity != null
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
