package com.nf.adapter;

import android.app.Activity;
import android.content.Intent;

import com.nf.util.NFDebug;

import java.lang.reflect.Field;

/**
 * Base of every module that registers in GameEntry.Adapter(). The registry hands it the activity
 * and the activity's resume and results.
 */
public abstract class BaseAdapter {
    protected Activity mActivity;

    /**
     * Logs the lib and, when its BuildConfig class is in the app, the VERSION_NAME of it.
     */
    protected void LogVersionName(String lib, String buildConfigClass) {
        String version = "";
        try {
            Field field = Class.forName(buildConfigClass).getField("VERSION_NAME");
            version = String.valueOf(field.get(null));
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            // No BuildConfig of the lib in this app.
        }
        NFDebug.LogI(lib, "lib ", lib, " version ", version);
    }

    public void Init(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
