/*
 * Holds the game's activity and its two callbacks from OnCreate until OnDestroy clears them.
 * OnCreate lays the SDK layout over the game's content, shows the inspector button only when
 * NFDebug.IsDebug is true, then hands the activity to every registered module. A pause or stop
 * marks a trip to the background unless SetNotEnterBackground(true) is in force, and the next
 * OnResume first resumes the modules, then clears the mark and calls the CallBackObj with null.
 * SendMessage delivers module events to the game's CBMessage.
 */
package com.nf.entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.common.lib.R;
import com.nf.util.NFDebug;
import com.nf.util.NFTimes;

/**
 * Keeps the game's activity and its callbacks: adds the SDK's layout, tells the game of a return
 * from the background, delivers messages to the activity and hands the lifecycle to the modules.
 */
public class NFActivityManager {
    private Activity mActivity;
    private CBMessage mCBMessage;
    private CallBackObj mCBObj;
    private View mInspectorButton;
    private View mSplashView;
    private boolean mNotEnterBackground;
    /**
     * Set by OnPause or OnStop and consumed by the next OnResume, so the callback runs once per
     * return however many pauses came before.
     */
    private boolean mEnterBackground;

    public Activity GetActivity() {
        return mActivity;
    }

    public void OnCreate(Activity activity, CBMessage cbMessage, CallBackObj cbObj) {
        mActivity = activity;
        mCBMessage = cbMessage;
        mCBObj = cbObj;
        // Reset so a mark left from an earlier activity does not fire on the first resume.
        mEnterBackground = false;
        View layout = LayoutInflater.from(activity).inflate(R.layout.nf_sdk_layout, null);
        activity.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mInspectorButton = layout.findViewById(R.id.nf_inspector_button);
        SetInspectorButton(NFDebug.IsDebug());
        // Modules registered before this point get the activity here; later ones get it in
        // AddAdapters.
        GameEntry.Adapter().Init(activity);
    }

    /**
     * Delivers a message to the game's activity (its myHandleMessage) on the main looper.
     */
    public void SendMessage(int what, int arg1, String placeId, String value) {
        // Built now but delivered on a later turn of the main loop even when called on the main
        // thread; if OnDestroy runs in between, mCBMessage is null and the message is dropped.
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        Bundle data = new Bundle();
        data.putString("placeId", placeId);
        data.putString("value", value);
        msg.setData(data);
        NFTimes.PostMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCBMessage != null) {
                    mCBMessage.onCallBack(msg);
                }
            }
        }, 0);
    }

    /**
     * While true (the SDK's own screens are up), pause and stop don't count as going to the background.
     */
    public void SetNotEnterBackground(boolean notEnterBackground) {
        mNotEnterBackground = notEnterBackground;
    }

    public void OnPause() {
        if (!mNotEnterBackground) {
            mEnterBackground = true;
        }
    }

    public void OnStop() {
        // A stop counts the same as a pause.
        OnPause();
    }

    public void OnResume() {
        // Modules get the resume before the game's background callback.
        GameEntry.Adapter().OnResume();
        if (mEnterBackground) {
            mEnterBackground = false;
            if (mCBObj != null) {
                mCBObj.onCallBack(null);
            }
        }
    }

    public void OnNewIntent(Intent intent) {
        if (mActivity != null) {
            mActivity.setIntent(intent);
        }
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        GameEntry.Adapter().OnActivityResult(requestCode, resultCode, data);
    }

    public void OnDestroy() {
        mActivity = null;
        mCBMessage = null;
        mCBObj = null;
        mInspectorButton = null;
        mSplashView = null;
    }

    public void showSplash() {
        // Does nothing without an activity, and a second call while the cover is up adds no second
        // view.
        if (mActivity == null || mSplashView != null) {
            return;
        }
        mSplashView = new View(mActivity);
        mSplashView.setBackgroundColor(Color.BLACK);
        // Clickable so touches stop at the cover instead of reaching the game below.
        mSplashView.setClickable(true);
        mActivity.addContentView(mSplashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closeSplash() {
        if (mSplashView != null) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
            mSplashView = null;
        }
    }

    public void SetInspectorButton(boolean show) {
        if (mInspectorButton != null) {
            mInspectorButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
