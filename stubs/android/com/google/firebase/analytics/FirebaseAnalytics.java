package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small working replacement for Firebase Analytics: it keeps the events, user properties and
 * collection switch that it is given instead of sending them, and logs each call. Only the members
 * that the project calls are here.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** An event kept with its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<LoggedEvent> events = new ArrayList<>();
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    private boolean collectionEnabled = true;

    public static final class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";

        private Param() {}
    }

    public static final class Event {
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";

        private Event() {}
    }

    private FirebaseAnalytics() {}

    /** One instance for the app. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public boolean isCollectionEnabled() { return collectionEnabled; }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params + (collectionEnabled ? "" : " (collection off: dropped)"));
        if (collectionEnabled) events.add(new LoggedEvent(name, new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
        // A null value stays in the map as a null entry here, while Firebase removes the user
        // property on a null value.
        userProperties.put(name, value);
    }

    public void resetAnalyticsData() {
        Log.d(TAG, "resetAnalyticsData");
        events.clear();
        userProperties.clear();
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.d(TAG, "setAnalyticsCollectionEnabled " + enabled);
        collectionEnabled = enabled;
    }
}
