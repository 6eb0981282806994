/*
 * Sends game analytics events to Firebase Analytics through static methods that native code can
 * call without holding an object. initAnalytics must run first, after MyQtActivity.m_instance is
 * set, because the constructor fetches the FirebaseAnalytics client from that activity and stores
 * it in a static field. Each logging method returns silently while m_instance or the client is
 * null, so events sent before initialization are dropped rather than queued. disableDataCollection
 * is the exception: it skips those guards and asks the library directly, so it works before or
 * without initAnalytics.
 */
package org.qtproject.qt.android.bindings;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyAnalytics {
    public static MyAnalytics m_instance = null;
    public static FirebaseAnalytics mFirebaseAnalytics = null;

    public static void initAnalytics() {
        if (m_instance==null) {
            m_instance = new MyAnalytics();
            // The instance is assigned before this call because setAnalyticsCollectionEnabled
            // returns early while m_instance is null; swapping the two lines would leave the
            // collection state untouched.
            setAnalyticsCollectionEnabled(true);
        }
    }

    public MyAnalytics() {
        // Writes the shared static client, so each construction replaces the client used by every
        // static method.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyQtActivity.m_instance);
    }

    public static void postScore(long score) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        Bundle bundle = new Bundle();
        bundle.putLong("score", score);
        mFirebaseAnalytics.logEvent("post_score", bundle);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>postScore (%d)", score));
    }

    /**
     * Logs two events per call: post_score carrying both values and level_up carrying only the
     * level, e.g. (1200, 3) gives post_score{score=1200, level=3} and level_up{level=3}.
     */
    public static void postScoreLevel(long score, long level) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        Bundle bundle = new Bundle();
        bundle.putLong("score", score);
        bundle.putLong("level", level);
        mFirebaseAnalytics.logEvent("post_score", bundle);
 
        Bundle bundle2 = new Bundle();
        bundle2.putLong("level", level);
        mFirebaseAnalytics.logEvent("level_up", bundle2);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>postScoreLevel (%d,%d)", score, level));
    }

    public static void spendCurrency(String itemName, long value, String currencyType) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putLong(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, currencyType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>spendCurrency (%s,%d,%s)", itemName, value, currencyType));
    }

    public static void postEvent(String key) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        Bundle params = new Bundle();
        // The key becomes the event name itself, sent with an empty parameter bundle.
        mFirebaseAnalytics.logEvent(key, params);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>postEvent (%s)", key));
    }

    public static void setUserData(String key, String data) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        mFirebaseAnalytics.setUserProperty(key, data);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>setUserData (%s,%s)", key, data));
    }

    public static void resetAnalyticsData() {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        mFirebaseAnalytics.resetAnalyticsData();
        Log.d(MyConstants.LOG_TAG, "FIREBASE=>resetAnalyticsData ()");
    }

    public static void setAnalyticsCollectionEnabled(boolean enable) {
        if (m_instance==null) { return; }
        if (mFirebaseAnalytics==null) { return; }
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enable);
        Log.d(MyConstants.LOG_TAG, String.format("FIREBASE=>setAnalyticsCollectionEnabled (%b)", enable));
    }

    
    /**
     * Resets stored data before switching collection off; any exception from either call is logged
     * and swallowed, so callers get no signal of failure.
     */
    public static void disableDataCollection() {
        try {
            FirebaseAnalytics.getInstance(MyQtActivity.m_instance).resetAnalyticsData();
            FirebaseAnalytics.getInstance(MyQtActivity.m_instance).setAnalyticsCollectionEnabled(false);
            Log.d(MyConstants.LOG_TAG, "Data Collection Disabled! Waiting for Consent from the User!");
        } catch (Exception e) {
            Log.d(MyConstants.LOG_TAG, "............................ MyAnalytics disableDataCollection FAILED ");
        }
}


}
