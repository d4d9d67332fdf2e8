// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
