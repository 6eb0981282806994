/*
 * Gathers ad consent through the User Messaging Platform and starts ads through MyFyber.initAds
 * once consent allows it. getConsent requests a consent status update; on success it moves to the
 * UI thread to show the consent form if one is needed, then checks canRequestAds. A second check
 * runs right after the request is issued, using the status already stored on the device, so ads
 * can start before the update returns, and both checks can succeed and call initAds twice in one
 * run. revokeConsent reuses consentInformation, so getConsent must have run first.
 */
package org.qtproject.qt.android.bindings;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class MyCMP {
    public static boolean consentFormRequested = false;
    public static ConsentInformation consentInformation = null;
    public static boolean doInitAds_ConsentGiven = false;

    public static void getConsent() {
        if (consentFormRequested) { return; }

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();

        // Set before the asynchronous request so repeat calls while it is pending return at once;
        // nothing in this class clears it, so a failed request is not retried in this process.
        consentFormRequested = true;
        consentInformation = UserMessagingPlatform.getConsentInformation(MyQtActivity.m_instance);
        consentInformation.requestConsentInfoUpdate(
            MyQtActivity.m_instance,
            params,
            () -> {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            MyQtActivity.m_instance,
                                    (FormError loadAndShowError) -> {
                                        if (loadAndShowError != null) {
                                            Log.w(MyConstants.LOG_TAG, String.format(
                                                "MyCMP -loadAndShowError- %s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()));
                                        }

                                        // Checked even when the form failed to load, because
                                        // consent stored from an earlier session may still permit
                                        // ads.
                                        if (consentInformation.canRequestAds()) {
                                            Log.d(MyConstants.LOG_TAG, "MyCMP -canRequestAds- after Form");
                                            doInitAds_ConsentGiven = true;
                                            MyFyber.initAds();
                                        }
                                    }
                            );
                    }
                });
            },
            (FormError requestConsentError) -> {
                Log.w(MyConstants.LOG_TAG, String.format(
                    "MyCMP -requestConsentError- %s: %s",
                    requestConsentError.getErrorCode(),
                    requestConsentError.getMessage()));
            }
        );

            // Runs before any callback above, so it reflects the consent status already stored on
            // the device.
            if (consentInformation.canRequestAds()) {
                Log.d(MyConstants.LOG_TAG, "MyCMP -canRequestAds- on Init");
                doInitAds_ConsentGiven = true;
                MyFyber.initAds();
            }
    }

    public static void revokeConsent() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(MyConstants.LOG_TAG, "showPrivacyOptionsForm");
                // The privacy options form is offered only when the platform reports it as
                // required; its result callback is empty, so the outcome is not read here.
                if (consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    UserMessagingPlatform.showPrivacyOptionsForm(
                            MyQtActivity.m_instance,
                            (FormError formError) -> { }
                    );
                }
            }
        });
    }



}
