/*
 * Holds the one AdBase, set by NFAppLovinMax.getInstance.
 */
package com.nf.entry;

import com.nf.ad.AdBase;

public class NFAdManager {
    private AdBase mAdBase;

    public AdBase GetAdBase() {
        return mAdBase;
    }

    public void SetAdBase(AdBase adBase) {
        mAdBase = adBase;
    }
}
