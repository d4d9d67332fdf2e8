/*
 * A base activity that starts the shared GameEntry layer in onCreate, then passes each lifecycle
 * event and activity result on to GameEntry.Activity(). onCreate gives GameEntry two callbacks
 * that lead back into the hooks myHandleMessage and onResume2, so subclasses react by overriding
 * those hooks rather than the lifecycle methods. enterForeground calls a static method found by
 * name through reflection and caches that handle for later calls.
 */
package com.nf.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.nf.util.NFFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppCompatActivityBase  extends AppCompatActivity {

    /**
     * Cached reflective handle, filled on the first enterForeground call and then reused; if the
     * lookup yields null it stays null and the lookup runs again next time.
     */
    Method mEnterForeground = null;
    String classNameLocalNotification = "com.nf.service.UnitySendMessage";
    String staticMethodName_EnterForeground = "EnterForeground";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before GameEntry.Activity() is used here or in any later lifecycle method.
        GameEntry.init();
        // The message callback leads to myHandleMessage and the object callback to onResume2, so
        // overriding those two hooks is how a subclass receives GameEntry's calls.
        GameEntry.Activity().OnCreate(this, new CBMessage() {
            @Override
            public void onCallBack(Message msg) {
                myHandleMessage(msg);
            }
        }, new CallBackObj() {
            @Override
            public void onCallBack(Object object) {
                onResume2();
            }
        });
    }

    /**
     * Default only logs; subclasses override it to act on messages that GameEntry sends through
     * the callback registered in onCreate.
     */
    public void myHandleMessage(Message msg){
        NFDebug.LogD("myHandleMessage");
    }

    @Override
    protected void onResume() {
        super.onResume();

        GameEntry.Activity().OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        GameEntry.Activity().OnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        GameEntry.Activity().OnStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        GameEntry.Activity().OnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GameEntry.Activity().OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        NFDebug.LogD("app onDestroy");
        // Unlike the other lifecycle methods, GameEntry is told before super runs.
        GameEntry.Activity().OnDestroy();
        super.onDestroy();
    }

    protected void showSplash(){
        GameEntry.Activity().showSplash();
    }

    protected void closeSplash(){
        GameEntry.Activity().closeSplash();
    }

    protected void enterForeground(){
        try {
            if (mEnterForeground == null) {
                mEnterForeground = NFFactory.GetStaticMethod(classNameLocalNotification, staticMethodName_EnterForeground, String.class);
            }

            if (mEnterForeground != null) {
                // Reflection ignores the target object for a static method; the empty string fills
                // the single String parameter that the lookup asked for.
                mEnterForeground.invoke(this, "");
            }
        } catch (IllegalAccessException e) {
            NFDebug.LogE("enterForeground IllegalAccessException error =" +e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            NFDebug.LogE("enterForeground InvocationTargetException error =" +e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Empty hook, run through the object callback given to GameEntry in onCreate.
     */
    protected void onResume2(){

    }

    /**
     * Does nothing here; subclasses override it.
     */
    public void showAd(int showAdAlert, String param, int rewardAmount, int showTip) {
    }

    public void showAdInspector(View view) {
        if (GameEntry.AdManager() != null && GameEntry.AdManager().GetAdBase() != null) {
            GameEntry.AdManager().GetAdBase().ShowAdInspector();
            // The inspector button is hidden only when the ad manager and its ad base both exist
            // and the inspector was shown.
            GameEntry.Activity().SetInspectorButton(false);
        }
    }

}
