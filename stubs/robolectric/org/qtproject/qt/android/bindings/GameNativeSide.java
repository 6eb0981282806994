package org.qtproject.qt.android.bindings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the Qt game's native side. It receives every native call of MyQtActivity and, in
 * {@link InApp}, of MyGoogleInApp, and keeps what it was given: the last value of each app
 * property, and each string sent, as "call:value" in the order they came.
 */
@Implements(MyQtActivity.class)
public class GameNativeSide extends ShadowActivity {
    public static final Map<String, Object> properties = new LinkedHashMap<>();
    public static final List<String> sent = new ArrayList<>();

    /** Forgets what was given, as a new start of the game would. */
    public static void reset() {
        properties.clear();
        sent.clear();
    }

    /** The strings sent through one native call, in order. */
    public static List<String> sent(String call) {
        List<String> values = new ArrayList<>();
        for (String entry : sent) {
            if (entry.startsWith(call + ":")) values.add(entry.substring(call.length() + 1));
        }
        return values;
    }

    @Implementation
    protected static void setAppProperty_Int(String name, int value) { properties.put(name, value); }

    @Implementation
    protected static void setAppProperty_Bool(String name, boolean value) { properties.put(name, value); }

    @Implementation
    protected static void setAppProperty_Float(String name, float value) { properties.put(name, value); }

    @Implementation
    protected static void setAdBannerReceived(String value) { sent.add("setAdBannerReceived:" + value); }

    @Implementation
    protected static void setAdBannerClicked() { sent.add("setAdBannerClicked:"); }

    @Implementation
    protected static void setAdInterstitialReceived(String value) { sent.add("setAdInterstitialReceived:" + value); }

    @Implementation
    protected static void setAdRewardedReceived(String value) { sent.add("setAdRewardedReceived:" + value); }

    @Implementation
    protected static void setAdRewardedCompleted() { sent.add("setAdRewardedCompleted:"); }

    /** The native side of MyGoogleInApp. */
    @Implements(MyGoogleInApp.class)
    public static class InApp {
        @Implementation
        protected static void setSendPrices(String prices) { sent.add("setSendPrices:" + prices); }

        @Implementation
        protected static void setSendPurchaseResult(String id) { sent.add("setSendPurchaseResult:" + id); }

        @Implementation
        protected static void setSendRestoreInfo(String id) { sent.add("setSendRestoreInfo:" + id); }
    }
}
