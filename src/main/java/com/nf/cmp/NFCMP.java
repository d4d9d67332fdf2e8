/*
 * Runs the Google User Messaging Platform consent flow through a lazily created singleton that is
 * registered with GameEntry's adapters. A public requestConsentInfoUpdate call stores the activity
 * and listener, then does one of three things: it answers at once if consent is already granted,
 * shows a form that is already loaded, or requests consent info. For source type 0 that request
 * has a 3 s watchdog, and failures schedule a 60 s retry. The listener gets 0 when info loaded or
 * consent was already granted, 1 on failure, timeout or ads not allowed, and 3 when ads may be
 * requested.
 */
package com.nf.cmp;

import android.app.Activity;
import android.app.Application;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBack;
import com.nf.entry.GameEntry;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFTimes;

public class NFCMP extends CMPBase {
    private static NFCMP instance;
    /**
     * The first call creates the instance and registers it under the library name; later calls
     * return that same instance.
     */
    public static NFCMP getInstance() {
        if (instance == null) {
            instance = new NFCMP();
            GameEntry.Adapter().AddAdapters("nf_google_cmp_lib", instance);
        }
        return instance;
    }

    private CallBack mListener = null;
    private ConsentInformation consentInformation;
    private int _sourceType;
    private Application _application;
    /**
     * True from a public request until the info request succeeds, fails or the flow returns early;
     * while it is set, a second public request is dropped.
     */
    private boolean requestLoading = false;
    /**
     * Set once a consent info request starts or is scheduled; restRequestConsentInfoUpdate skips
     * while it is set, but requestConsentInfoUpdate(long) clears it first.
     */
    private boolean isLoading;
    /**
     * True from loadShowForm until the form callback ends, so a request made meanwhile returns
     * without showing a second form.
     */
    private boolean _isShowing;

    public NFCMP() {
        LogVersionName("nf_google_cmp_lib", "com.nf.google.cmp.BuildConfig");
    }

    @Override
    public void requestConsentInfoUpdate(Activity mActivity, int sourceType,
                                         CallBack mListener) {
        if(requestLoading){
            NFDebug.LogD("nf_google_cmp_lib", "上次请求load没有结束");
            return;
        }
        // Drops the previous listener and activity so that only the newest caller gets results.
        onClean();
        requestLoading = true;
        this.mActivity = mActivity;
        this._application = mActivity.getApplication();
        this.mListener = mListener;
        this._sourceType = sourceType;

        // first_flow首次,next_flow非首次
        int firstFlow = NFSetting.GetInt("cmp_first_flow", 0);

        // Saved first-run marker: the very first request stores first_flow as cmp_pop_source and
        // sets the marker to 1, so every later request stores next_flow.
        if (firstFlow == 0) {
            NFSetting.SetInt("cmp_first_flow", 1);
        }
        NFSetting.SetString("cmp_pop_source", firstFlow == 0 ? "first_flow" : "next_flow");
        requestConsentInfoUpdate();
    }

    public void onClean(){
        mListener = null;
        mActivity = null;
    }

    private void requestConsentInfoUpdate() {
        consentInformation = UserMessagingPlatform.getConsentInformation(_application);
        // Consent is already granted, so the listener gets 0 without any call to UMP.
        if (isSureCMP) {
            NFDebug.LogD("nf_google_cmp_lib", "CMP已经授权");
            if (mListener != null) {
                mListener.onCallBack(0, null);
            }
            requestLoading = false;
        } else {
            NFDebug.LogD("nf_google_cmp_lib", "RequestConsentInfoUpdate()" + "=> request GDPR");
            if (_isShowing) {
                requestLoading = false;
                NFDebug.LogD("nf_google_cmp_lib", "CMP 已经触发show");
                return;
            }
            // An earlier request already loaded the info, so the form is shown now instead of
            // requesting again.
            if (isReady) {
                NFDebug.LogD("nf_google_cmp_lib", "CMP 执行show");
                loadShowForm();
                requestLoading = false;
                return;
            }
            if(!isLoading){
                requestConsentInfoUpdate(0);
            }
        }
    }

    private void loadShowForm() {
        // Set before posting to the UI thread, so requests that arrive in between see that a form
        // is pending.
        _isShowing = true;
        NFDebug.LogD("nf_google_cmp_lib", "loadShowForm");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadForm();
            }
        });
    }

    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .build();
        // Source type 0 arms a 3000 ms watchdog. If requestLoading is still set when it fires, it
        // records time_out, replies 1, drops the listener and switches to type 1. Example: the
        // update succeeds at 5 s, finds no listener and, being type 1, marks the info ready
        // without loading the form.
        if(_sourceType == 0){
            NFTimes.PostMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if(requestLoading){
                        NFDebug.LogD("nf_google_cmp_lib", "CMP load time out");
                        NFSetting.SetString("cmp_pop_show", "time_out");
                        if(GameEntry.FBBase() != null){
                            GameEntry.FBBase().analyticsCMP();
                        }
                        _sourceType = 1;
                        if (mListener != null) {
                            mListener.onCallBack(1, null);
                            mListener = null;
                        }
                    }
                }
            }, 3000);
        }
        consentInformation.requestConsentInfoUpdate(mActivity, params,
                () -> {
                    // On success the listener gets 0 and the info is marked ready; the form loads
                    // only if neither the watchdog nor a retry has switched the source type to 1.
                    NFDebug.LogD("nf_google_cmp_lib", "CMP load Success");
                    if (mListener != null) {
                        mListener.onCallBack(0, null);
                    }
                    isReady = true;
                    requestLoading = false;
                    if (_sourceType != 1) {
                        loadForm();
                    }
                },
                (e) -> {
                        // On failure the listener gets 1 but is kept, and a retry is scheduled in
                        // 60000 ms.
                        NFDebug.LogD("nf_google_cmp_lib", "CMP load fail");
                        NFSetting.SetString("cmp_pop_show", "update_fail");
                        requestLoading = false;
                        if (mListener != null) {
                            mListener.onCallBack(1, null);
                        }
                        if(GameEntry.FBBase() != null){
                            GameEntry.FBBase().analyticsCMP();
                        }
                        NFDebug.LogE("nf_google_cmp_lib",e.getMessage());
                        requestConsentInfoUpdate(60000);
                });
    }

    private void requestConsentInfoUpdate(long delayMillis){
        // Clearing the flag first means this path always starts or schedules a request, even when
        // one is already pending.
        isLoading = false;
        restRequestConsentInfoUpdate(delayMillis);
    }

    private void restRequestConsentInfoUpdate(long delayMillis){
        if(isLoading){
            return;
        }
        isLoading = true;
        if(delayMillis == 0){
            requestConsentInfo();
        }
        else {
            // A delayed retry runs as source type 1 with no listener, so it has no watchdog,
            // reports to nobody, and on success only marks the info ready for the next public
            // request.
            NFTimes.PostMainDelayed(new Runnable() {
                @Override
                public void run() {
                    NFDebug.LogD("nf_google_cmp_lib", "CMP 重新load");
                    _sourceType = 1;
                    mListener = null;
                    requestConsentInfo();
                }
            }, delayMillis);
        }
    }

    private void loadForm() {
        // Captured before the form flow, so cmp_pop_show records whether a form was needed at the
        // start.
        boolean statusRequired = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(mActivity,
                (e) -> {
                    if (e != null) {
                        NFDebug.LogD("nf_google_cmp_lib", "CMP show fail");
                        // A show error schedules a retry in 60000 ms, but the status recording
                        // below still runs.
                        requestConsentInfoUpdate(60000);
                        NFDebug.LogE("nf_google_cmp_lib", e.getErrorCode() + ",e:" + e.getMessage());
                    }
                    if(statusRequired){
                        NFSetting.SetString("cmp_pop_show", e != null ? "show_fail" : "show_success");
                    }else{
                        NFSetting.SetString("cmp_pop_show", "not_request");
                    }
                    int consentStatus = consentInformation.getConsentStatus();
                    // Saves the status as a name; a value outside these four leaves the previous
                    // string in place.
                    switch (consentStatus) {
                        case ConsentInformation.ConsentStatus.UNKNOWN:
                            NFSetting.SetString("cmp_pop_status", "unknown");
                            break;
                        case ConsentInformation.ConsentStatus.REQUIRED:
                            NFSetting.SetString("cmp_pop_status", "request");
                            break;
                        case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                            NFSetting.SetString("cmp_pop_status", "not_required");
                            break;
                        case ConsentInformation.ConsentStatus.OBTAINED:
                            NFSetting.SetString("cmp_pop_status", "obtained");
                            break;
                    }
                    if(GameEntry.FBBase() != null){
                        GameEntry.FBBase().analyticsCMP();
                    }
                    // If ads may be requested, consent is marked granted, so later public requests
                    // answer 0 at once, and the listener gets 3; otherwise it gets 1.
                    if (consentInformation.canRequestAds()) {
                        isSureCMP = true;
                        mIsConsentInfoUpdate = true;
                        if (mListener != null) {
                            mListener.onCallBack(3, null);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onCallBack(1, null);
                        }
                    }
                    // Cleared last so that the next request may show the form again.
                    _isShowing = false;
                });
    }

    public boolean isPrivacySettingsButtonEnabled() {
        // Stays false until a request has fetched consentInformation.
        return (consentInformation != null
                && consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);

    }

    @Override
    public boolean isObtained(){
        return isSureCMP;
    }
    public void showPrivacyOptionsForm() {
        // The result callback is empty, so closing or failing this form is not reported.
        UserMessagingPlatform.showPrivacyOptionsForm(mActivity, (e1) -> {});
    }

    @Override
    public void reset() {
        NFDebug.LogD("nf_google_cmp_lib", "CMP 注销");
        mIsConsentInfoUpdate = false;
        isSureCMP = false;
        isReady = false;
        _isShowing = false;
        if (consentInformation != null) {
            consentInformation.reset();
        }
        // After the flags and UMP's stored consent are cleared, a fresh info request is scheduled
        // in 60000 ms with no listener attached.
        requestConsentInfoUpdate(60000);
    }
}
