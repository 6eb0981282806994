package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform's consent information: consent is required and not
 * recorded at first; the consent form records it and the privacy options form withdraws it.
 */
public final class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    boolean consentRecorded;
    /** Set by a test's own call: the next update fails with this error. */
    FormError nextUpdateError;

    ConsentInformation() {}

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        FormError error = nextUpdateError;
        nextUpdateError = null;
        if (error != null) onFailure.onConsentInfoUpdateFailure(error);
        else onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() { return consentRecorded; }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        // Always REQUIRED here; the User Messaging Platform reports it after a consent information
        // update.
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
