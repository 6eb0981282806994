/*
 * Checks how consent decides whether ads start. Granted consent sets the GDPR and LGPD flags and
 * starts FairBid exactly once. A declined form or a failed consent update leaves ads unstarted.
 * Revoking withdraws consent and clears the flag. The failure paths come from telling
 * UserMessagingPlatform to decline its next form or fail its next update.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.user.UserInfo;
import com.google.android.ump.UserMessagingPlatform;
import org.junit.Test;

public class MyCMPTest extends GameTestBase {
    @Test
    public void grantedConsentStartsTheAdsSdkExactlyOnce() {
        MyQtActivity.requestPersonalizedAdsPermission();
        assertTrue(UserInfo.getGdprConsent());
        assertTrue(UserInfo.getLgpdConsent());
        assertTrue(MyCMP.doInitAds_ConsentGiven);
        assertTrue(FairBid.hasStarted());
        // A single start makes a single interstitial request, the first ad load.
        assertEquals("one start, one first interstitial request", 1, Interstitial.requestCount());

        MyFyber firstStart = MyFyber.m_instance;
        // A second grant must keep the same MyFyber instance and make no new request, so the start
        // is not repeated.
        MyQtActivity.requestPersonalizedAdsPermission();
        assertEquals(firstStart, MyFyber.m_instance);
        assertEquals(1, Interstitial.requestCount());
    }

    @Test
    public void aDeclinedFormLeavesAdsNotStarted() {
        UserMessagingPlatform.declineNextForm();
        MyQtActivity.requestPersonalizedAdsPermission();
        assertFalse(MyCMP.doInitAds_ConsentGiven);
        assertNull(MyFyber.m_instance);
        assertFalse(FairBid.hasStarted());
    }

    @Test
    public void aFailedConsentUpdateLeavesAdsNotStarted() {
        // The next consent update fails, so the form counts as requested but no consent is given.
        UserMessagingPlatform.failNextUpdate(2, "network");
        // Calls MyFyber.initAds directly instead of going through the activity.
        MyFyber.initAds();
        assertTrue(MyCMP.consentFormRequested);
        assertFalse(MyCMP.doInitAds_ConsentGiven);
        assertFalse(FairBid.hasStarted());
    }

    @Test
    public void revokingWithdrawsConsentAndClearsTheFlag() {
        MyQtActivity.requestPersonalizedAdsPermission();
        assertNotNull(MyFyber.m_instance);

        // Needs a prior grant, so the test checks the withdrawal of consent that really was given.
        MyQtActivity.revokePersonalizedAdsPermission();
        assertFalse(UserInfo.getGdprConsent());
        assertFalse(UserInfo.getLgpdConsent());
        assertFalse("the privacy options form withdrew it", MyCMP.consentInformation.canRequestAds());
        assertFalse(MyCMP.doInitAds_ConsentGiven);
    }
}
