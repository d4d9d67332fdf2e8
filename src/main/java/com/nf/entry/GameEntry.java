package com.nf.entry;

import com.nf.base.FBBase;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Entry of the SDK: its managers, and the modules that the app holds, each created by name so that
 * an absent one is skipped. A module registers itself in Adapter() from its getInstance().
 */
public class GameEntry {
    private static final String[] MODULES = {
            "com.nf.applovin.NFAppLovinMax", "com.nf.cmp.NFCMP", "com.nf.google.NFGPGames"};

    private static NFActivityManager sActivity;
    private static NFAdapterManager sAdapter;
    private static NFAdManager sAdManager;

    public static void init() {
        if (sActivity != null) {
            return;
        }
        sActivity = new NFActivityManager();
        sAdapter = new NFAdapterManager();
        sAdManager = new NFAdManager();
        for (String module : MODULES) {
            Method getInstance = NFFactory.GetStaticMethod(module, "getInstance");
            if (getInstance == null) {
                NFDebug.LogD("GameEntry no module " + module);
                continue;
            }
            try {
                getInstance.invoke(null);
            } catch (IllegalAccessException | InvocationTargetException e) {
                NFDebug.LogE("GameEntry init " + module + " error " + e);
            }
        }
    }

    public static NFActivityManager Activity() {
        return sActivity;
    }

    public static NFAdapterManager Adapter() {
        return sAdapter;
    }

    public static NFAdManager AdManager() {
        return sAdManager;
    }

    /**
     * The Firebase module, or null when the app has none.
     */
    public static FBBase FBBase() {
        return (FBBase) sAdapter.GetAdapter("nf_firebase_lib");
    }
}
