/*
 * Int and string settings in one private preferences file, "nf_setting", reached through the
 * game's current activity.
 */
package com.nf.util;

import android.content.SharedPreferences;

import com.nf.entry.GameEntry;

/**
 * Key/value settings kept in the application's SharedPreferences.
 */
public class NFSetting {
    private static SharedPreferences Prefs() {
        return GameEntry.Activity().GetActivity().getApplication()
                .getSharedPreferences("nf_setting", android.content.Context.MODE_PRIVATE);
    }

    public static int GetInt(String key, int defValue) {
        return Prefs().getInt(key, defValue);
    }

    public static void SetInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // GetInt already sees the new value.
        Prefs().edit().putInt(key, value).apply();
    }

    public static void SetString(String key, String value) {
        Prefs().edit().putString(key, value).apply();
    }
}
