// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation;

/** One served ad of a unit. The stand-in holds no auction, so it earns no revenue. */
public class MaxAd {
    private final String mAdUnitId;

    public MaxAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0;
    }
}
