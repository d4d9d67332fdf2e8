package com.nf.base;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the Firebase analytics module, which registers as "nf_firebase_lib" when the app has it.
 */
public abstract class FBBase extends BaseAdapter {
    public abstract void analyticsCMP();
}
