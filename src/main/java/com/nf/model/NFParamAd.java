package com.nf.model;

/**
 * What one ad needs from the "Max" config: its unit id under its key, AutoInit (2: a banner is initialised
 * on its first show), the interstitial cool-down and the new-user period, both in seconds.
 */
public class NFParamAd {
    public String mMapKey;
    public String mUnitId;
    public int AutoInit;
    public long mCd;
    public long mNewUserTime;

    public NFParamAd(String mapKey, String unitId, int autoInit, long cd, long newUserTime) {
        mMapKey = mapKey;
        mUnitId = unitId;
        AutoInit = autoInit;
        mCd = cd;
        mNewUserTime = newUserTime;
    }
}
