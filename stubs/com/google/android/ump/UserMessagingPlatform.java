// Plain stand-in of Google's User Messaging Platform (UMP) for this SDK's code; not Google's SDK.
// It answers on the main looper as for a user whose region needs consent, and the user consents
// on the form. The two switches let a caller make updates fail or answer late.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    /** The error that the next updates fail with; null: they succeed. */
    public static FormError sUpdateError;
    /** How long an update takes to answer, in milliseconds. */
    public static long sAnswerDelayMillis;

    private static final Info sInfo = new Info();
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static ConsentInformation getConsentInformation(Context context) {
        return sInfo;
    }

    /** Shows the form when consent is required; the user gives it. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        sMain.post(() -> {
            if (sInfo.mStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                sInfo.mStatus = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }

    /** The user reviews the choice and keeps it. */
    public static void showPrivacyOptionsForm(Activity activity,
                                              ConsentForm.OnConsentFormDismissedListener listener) {
        sMain.post(() -> listener.onConsentFormDismissed(
                sInfo.mPrivacy == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                        ? null : new FormError(3, "Privacy options form is not required.")));
    }

    static class Info implements ConsentInformation {
        int mStatus = ConsentStatus.UNKNOWN;
        PrivacyOptionsRequirementStatus mPrivacy = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener success,
                                             OnConsentInfoUpdateFailureListener failure) {
            final FormError error = sUpdateError;
            sMain.postDelayed(() -> {
                if (error != null) {
                    failure.onConsentInfoUpdateFailure(error);
                    return;
                }
                if (mStatus != ConsentStatus.OBTAINED) {
                    mStatus = ConsentStatus.REQUIRED;
                }
                mPrivacy = PrivacyOptionsRequirementStatus.REQUIRED;
                success.onConsentInfoUpdateSuccess();
            }, sAnswerDelayMillis);
        }

        @Override
        public int getConsentStatus() {
            return mStatus;
        }

        @Override
        public boolean canRequestAds() {
            return mStatus == ConsentStatus.OBTAINED || mStatus == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return mPrivacy;
        }

        @Override
        public void reset() {
            mStatus = ConsentStatus.UNKNOWN;
            mPrivacy = PrivacyOptionsRequirementStatus.UNKNOWN;
        }
    }
}
