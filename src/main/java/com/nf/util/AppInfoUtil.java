/*
 * Device and resource queries, answered through a Context or through the game's current activity.
 */
package com.nf.util;

import android.content.Context;
import android.content.res.Configuration;

import com.nf.entry.GameEntry;

public class AppInfoUtil {
    /**
     * A tablet: the screen layout is large or more.
     */
    public static boolean IsPad(Context context) {
        // Only the size bits count: large (3) and xlarge (4) pass, while small and normal do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean GetResBool(int resId) {
        return GameEntry.Activity().GetActivity().getResources().getBoolean(resId);
    }
}
