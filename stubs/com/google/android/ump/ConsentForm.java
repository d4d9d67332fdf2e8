// Plain stand-in of Google's User Messaging Platform (UMP) for this SDK's code; not Google's SDK.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
