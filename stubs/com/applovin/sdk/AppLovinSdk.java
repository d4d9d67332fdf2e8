// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** One SDK per application; initialising answers on the main looper. */
public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final Context mContext;
    private boolean mInitialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        mContext = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app)
            sInstance = new AppLovinSdk(app);
        return sInstance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mInitialized = true;
            if (listener != null)
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** Starts the mediation debugger screen. */
    public void showMediationDebugger() {
        Intent intent = new Intent().setClassName(mContext, "com.applovin.mediation.MaxDebuggerActivity");
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
