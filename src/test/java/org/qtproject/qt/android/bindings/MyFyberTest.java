/*
 * Checks the FairBid ad flow. Starting ads with consent, showing interstitial and rewarded ads
 * with the focus taken and given back, and timed retries of an unfilled interstitial are covered.
 * So are banner placement and scaling, muting by volume, and impression logging. Results are read
 * from the properties and calls recorded in GameNativeSide and from the request counters of
 * Interstitial and Rewarded.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.user.UserInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Test;

public class MyFyberTest extends GameTestBase {
    /**
     * Returns the newest value recorded for a native call; with none recorded, get(-1) throws and
     * fails the test.
     */
    private static Object lastSent(String call) {
        List<String> values = GameNativeSide.sent(call);
        return values.get(values.size() - 1);
    }

    /**
     * initAds leaves work on the main looper, so idle runs it before anything is asserted.
     */
    private void startAds() {
        MyQtActivity.initAds();
        idle();
    }

    @Test
    public void initAdsStartsTheSdkWithConsentAndReportsTheInterstitial() {
        startAds();
        assertEquals(MyConstants.FYBER_APP_ID, FairBid.getStartedAppId());
        assertTrue(UserInfo.getGdprConsent());
        assertEquals(true, GameNativeSide.properties.get("adInterstitialAvailable"));
        assertEquals("true", lastSent("setAdInterstitialReceived"));
        assertTrue(Interstitial.isAvailable(MyConstants.FYBER_AD_INTERSTITIAL_ID));
        assertEquals("the game's status update requests a rewarded ad", "true", lastSent("setAdRewardedReceived"));
    }

    @Test
    public void showInterstitialTakesFocusGivesItBackAndRequestsANewOne() {
        MyQtActivity.showInterstitial();
        // Showing before initAds does nothing, so no request is made.
        assertEquals("nothing is shown before one is received", 0, Interstitial.requestCount());

        startAds();
        MyQtActivity.showInterstitial();
        // Focus is given away as soon as the ad shows and comes back only after idle runs the
        // queued work.
        assertEquals(false, GameNativeSide.properties.get("appHasFocus"));
        assertFalse(Interstitial.isAvailable(MyConstants.FYBER_AD_INTERSTITIAL_ID));
        idle();
        assertEquals(true, GameNativeSide.properties.get("appHasFocus"));
        // The first request came from startAds; the second is the reload after the shown ad.
        assertEquals(2, Interstitial.requestCount());
        assertEquals(true, GameNativeSide.properties.get("adInterstitialAvailable"));
    }

    @Test
    public void anUnfilledInterstitialIsRetriedAfter60And120And180SecondsThenNoMore() {
        startAds();
        // Four failures cover the reload after showing plus the three timed retries, so none of
        // them fills.
        Interstitial.failNextRequests(4);
        MyQtActivity.showInterstitial();
        idle();
        assertEquals(false, GameNativeSide.properties.get("adInterstitialAvailable"));
        int requests = Interstitial.requestCount();
        for (int retry = 1; retry <= 3; retry++) {
            // Retry n comes n times 60 s after the previous one. One second short of that, no new
            // request exists; the next second adds one. For example, retry 2 is due 120 s after
            // retry 1, so 119 s show nothing.
            idleFor(60_000L * retry - 1_000);
            assertEquals(requests, Interstitial.requestCount());
            idleFor(1_000);
            assertEquals(++requests, Interstitial.requestCount());
        }
        // Another hour brings no fourth retry.
        idleFor(3_600_000L);
        assertEquals(requests, Interstitial.requestCount());
    }

    @Test
    public void oneRewardedRequestAtATimeAndTheRewardReachesTheGame() {
        startAds();
        MyQtActivity.requestRewarded();
        assertEquals(1, Rewarded.requestCount());

        MyQtActivity.showRewarded();
        assertEquals(false, GameNativeSide.properties.get("appHasFocus"));
        // The reward is not sent until the looper runs.
        assertTrue(GameNativeSide.sent("setAdRewardedCompleted").isEmpty());
        idle();
        assertEquals(1, GameNativeSide.sent("setAdRewardedCompleted").size());
        assertEquals(true, GameNativeSide.properties.get("appHasFocus"));
        assertEquals("a new one is requested after it is hidden", 2, Rewarded.requestCount());
        assertEquals(true, GameNativeSide.properties.get("adRewardedAvailable"));
    }

    @Test
    public void aRewardedAdThatFailsToShowGivesTheFocusBack() {
        startAds();
        MyQtActivity.requestRewarded();
        idle();
        // The next show fails, so focus must come back at once and no reward may be sent.
        Rewarded.failNextShow();
        MyQtActivity.showRewarded();
        assertEquals(true, GameNativeSide.properties.get("appHasFocus"));
        assertTrue(GameNativeSide.sent("setAdRewardedCompleted").isEmpty());
    }

    @Test
    public void theBannerIsPlacedAndScaledInItsSlotOrHidden() {
        startAds();
        View root = activity.getWindow().getDecorView().getRootView();
        assertSame(root, MyFyber.bannerView.getParent());
        assertEquals(true, GameNativeSide.properties.get("adBannerAvailable"));
        // The reported ratio is height over width of the final ad size, as a float.
        assertEquals((float) MyFyber.finalAdHeight / MyFyber.finalAdWidth, GameNativeSide.properties.get("onlineBanner_HtoW_Ratio"));

        // The slot is 640 by 100 at (10, 20). The asserted translations below are the slot corner
        // plus 160 and 25, a quarter of the slot's width and height.
        MyQtActivity.showBannerAd(true, 10, 20, 640, 100);
        // The clock is advanced 100 ms before checking, so placement queued with a delay up to
        // that long has run.
        idleFor(100);
        assertEquals(View.VISIBLE, MyFyber.bannerView.getVisibility());
        assertEquals(1, MyFyber.bannerView.getChildCount());
        assertEquals(0.5f, GameNativeSide.properties.get("onlineBanner_W_Scale"));
        assertEquals(0.5f, GameNativeSide.properties.get("onlineBanner_H_Scale"));
        assertEquals(10 + 160, MyFyber.bannerView.getTranslationX(), 0.01);
        assertEquals(20 + 25, MyFyber.bannerView.getTranslationY(), 0.01);

        MyQtActivity.showBannerAd(false, 10, 20, 640, 100);
        idle();
        // Hiding uses INVISIBLE, not GONE, and the view stays attached.
        assertEquals(View.INVISIBLE, MyFyber.bannerView.getVisibility());
    }

    @Test
    public void aVolumeBelowOneHundredthMutesTheAds() {
        startAds();
        // 0 mutes FairBid, and 0.5 unmutes it; the volume is also kept in myVolume.
        MyQtActivity.setAdVolume(0f);
        assertEquals(0f, MyQtActivity.myVolume, 0f);
        assertTrue(FairBid.Settings.isMuted());
        MyQtActivity.setAdVolume(0.5f);
        assertFalse(FairBid.Settings.isMuted());
    }

    @Test
    public void aShownAdIsLoggedAsAnImpressionOnlyOnceAnalyticsIsInitialised() {
        startAds();
        MyQtActivity.showInterstitial();
        idle();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // No impression is logged, because analytics was not initialised when this ad showed.
        assertTrue(analytics.events.isEmpty());

        MyAnalytics.initAnalytics();
        MyQtActivity.showInterstitial();
        idle();
        assertEquals(1, analytics.events.size());
        assertEquals("ad_impression", analytics.events.get(0).name);
        // The format is the upper-case INTERSTITIAL, and the unit name is the interstitial
        // placement id.
        assertEquals("INTERSTITIAL", analytics.events.get(0).params.getString("ad_format"));
        assertEquals(MyConstants.FYBER_AD_INTERSTITIAL_ID, analytics.events.get(0).params.getString("ad_unit_name"));
    }
}
