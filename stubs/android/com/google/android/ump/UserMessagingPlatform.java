package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the User Messaging Platform. Showing the consent form stands for the user answering
 * it: consent is recorded, unless a test's own call made the user decline.
 */
public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;
    private static boolean userDeclines;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private UserMessagingPlatform() {}

    /** One ConsentInformation for the app. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new ConsentInformation();
        return consentInformation;
    }

    /** A test's own call: the user declines the next consent form. */
    public static void declineNextForm() { userDeclines = true; }

    /** A test's own call: the next consent information update fails with this error. */
    public static void failNextUpdate(int errorCode, String message) {
        getConsentInformation(null).nextUpdateError = new FormError(errorCode, message);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (!information.consentRecorded) information.consentRecorded = !userDeclines;
        userDeclines = false;
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        // Consent is always withdrawn here, while the real privacy options form lets the user keep
        // or change their choice.
        getConsentInformation(activity).consentRecorded = false;
        listener.onConsentFormDismissed(null);
    }
}
