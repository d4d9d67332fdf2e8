// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation;

import android.app.Activity;
import android.content.res.Configuration;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50, 90);

    private final int mPhoneHeight;
    private final int mTabletHeight;

    private MaxAdFormat(int phoneHeight, int tabletHeight) {
        mPhoneHeight = phoneHeight;
        mTabletHeight = tabletHeight;
    }

    /** The banner size in dp: taller on a tablet (screen layout large or more). */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        int layout = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return new AppLovinSdkUtils.Size(layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? mTabletHeight : mPhoneHeight);
    }
}
