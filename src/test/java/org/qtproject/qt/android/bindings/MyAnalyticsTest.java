/*
 * Checks that MyAnalytics forwards to FirebaseAnalytics. Nothing is logged before initAnalytics.
 * Scores, levels, currency spending and named events become events with the asserted parameters.
 * Reset, the collection switch and the data-collection opt-out behave as asserted. Each test reads
 * the events list and userProperties of the activity's FirebaseAnalytics instance.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import org.junit.Test;

public class MyAnalyticsTest extends GameTestBase {
    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(activity);
    }

    @Test
    public void callsBeforeInitAnalyticsAreDropped() {
        // No initAnalytics runs first, so all three calls must leave both recorded lists empty.
        MyAnalytics.postScore(10);
        MyAnalytics.postEvent("opened");
        MyAnalytics.setUserData("skill", "high");
        assertTrue(analytics().events.isEmpty());
        assertTrue(analytics().userProperties.isEmpty());
    }

    @Test
    public void scoresAndLevelsAreLogged() {
        MyAnalytics.initAnalytics();
        MyAnalytics.postScore(120);
        MyAnalytics.postScoreLevel(300, 4);
        // Two calls give three events, because postScoreLevel logs a post_score carrying both
        // score and level, then a level_up carrying the level.
        assertEquals(3, analytics().events.size());
        assertEquals("post_score", analytics().events.get(0).name);
        assertEquals(120, analytics().events.get(0).params.getLong("score"));
        assertEquals("post_score", analytics().events.get(1).name);
        assertEquals(300, analytics().events.get(1).params.getLong("score"));
        assertEquals(4, analytics().events.get(1).params.getLong("level"));
        assertEquals("level_up", analytics().events.get(2).name);
        assertEquals(4, analytics().events.get(2).params.getLong("level"));
    }

    @Test
    public void spendCurrencyLogsItemValueAndCurrency() {
        MyAnalytics.initAnalytics();
        // The arguments become the item name, the value and the virtual currency name, checked
        // below.
        MyAnalytics.spendCurrency("hint", 25, "gold");
        FirebaseAnalytics.LoggedEvent event = analytics().events.get(0);
        assertEquals(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, event.name);
        assertEquals("hint", event.params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertEquals(25, event.params.getLong(FirebaseAnalytics.Param.VALUE));
        assertEquals("gold", event.params.getString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME));
    }

    @Test
    public void postEventIsNamedByItsKeyAndSetUserDataSetsTheProperty() {
        MyAnalytics.initAnalytics();
        MyAnalytics.postEvent("tutorial_done");
        MyAnalytics.setUserData("skill", "high");
        assertEquals("tutorial_done", analytics().events.get(0).name);
        // postEvent passes no parameters, so its bundle is empty.
        assertTrue(analytics().events.get(0).params.isEmpty());
        assertEquals("high", analytics().userProperties.get("skill"));
    }

    @Test
    public void resetClearsAndSwitchingCollectionOffStopsEvents() {
        MyAnalytics.initAnalytics();
        MyAnalytics.postScore(1);
        // The reset also clears the event already logged.
        MyAnalytics.resetAnalyticsData();
        assertTrue(analytics().events.isEmpty());

        MyAnalytics.setAnalyticsCollectionEnabled(false);
        // Sent while collection is off, so it is dropped. After switching back on, only the score
        // 3 event is recorded, giving a size of one.
        MyAnalytics.postScore(2);
        assertTrue(analytics().events.isEmpty());
        MyAnalytics.setAnalyticsCollectionEnabled(true);
        MyAnalytics.postScore(3);
        assertEquals(1, analytics().events.size());
    }

    @Test
    public void disableDataCollectionWorksBeforeInitAnalytics() {
        // Logged directly, bypassing MyAnalytics, to show that disableDataCollection clears
        // earlier events and switches collection off even without initAnalytics.
        analytics().logEvent("earlier", new android.os.Bundle());
        MyAnalytics.disableDataCollection();
        assertTrue(analytics().events.isEmpty());
        assertFalse(analytics().isCollectionEnabled());
    }
}
