/*
 * Abstract consent module, registered like any other adapter; subclasses keep the three flags and
 * answer requestConsentInfoUpdate through the given CallBack.
 */
package com.nf.base;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.CallBack;

/**
 * Base of the consent module.
 */
public abstract class CMPBase extends BaseAdapter {
    protected boolean isSureCMP;
    protected boolean isReady;
    protected boolean mIsConsentInfoUpdate;

    public abstract void requestConsentInfoUpdate(Activity activity, int sourceType, CallBack listener);

    public abstract boolean isObtained();

    public abstract void reset();
}
