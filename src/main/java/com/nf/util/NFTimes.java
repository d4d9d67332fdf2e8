package com.nf.util;

import android.os.Handler;
import android.os.Looper;

public class NFTimes {
    private static Handler sMainHandler;

    public static long CurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Runs the task on the main looper after the delay in milliseconds.
     */
    public static void PostMainDelayed(Runnable task, long delayMillis) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.postDelayed(task, delayMillis);
    }
}
