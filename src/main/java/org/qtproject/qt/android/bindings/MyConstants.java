/*
 * Fixed settings shared by the binding classes: the log tag, package name, ad network and app
 * identifiers, the banner refresh rate, ad type codes and two runtime flags. All fields are
 * static; only DO_REQUIRE_KEEP_SCREEN_ON and DO_CHECK_FOR_CONSENT are not final, so other code can
 * change them while the app runs.
 */
package org.qtproject.qt.android.bindings;

/** Constant values container. */
public final class MyConstants {
    //------------------------------ General Constants ----------------------------------

    /** Name of the current application. */
    public static final String APP_NAME = "Mahjong";

    /**
     * Tag passed to android.util.Log by the other binding classes; some append a suffix such as
     * "-MyGooglePlayGameServices".
     */
    public static final String LOG_TAG = "MyApp";

    /** ID of the current application. */
    public static final String PACKAGE_NAME = "com.renvivia.mahjong";
    public static final String APPLOVINMAX_AD_REWARDED_ID = "";
    public static final String APPLOVINMAX_AD_BANNER_ID = "";
    public static final String APPLOVINMAX_AD_INTERSTITIAL_ID = "";

    public static final String ADMOB_ID = "ADMOB_APP_ID_PLACEHOLDER";
    public static final String ADMOB_AD_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID_PLACEHOLDER";
    public static final String ADMOB_AD_REWARDED_ID = "ADMOB_REWARDED_ID_PLACEHOLDER";
    public static final String ADMOB_AD_REWARDED_ID_TEST = "ca-app-pub-3940256099942544/5224354917";

    public static final String ADMOB_AD_BANNER_ID = "";

    public static final String AMAZON_ADS_APP_KEY = "AMAZON_ADS_APP_KEY_PLACEHOLDER";
    public static final String AMAZON_ADCOLONY_ID = "";
    public static final String AMAZON_ADCOLONY_REWARDED_ID = "";
    public static final String AMAZON_ADCOLONY_BANNER_ID = "";
    public static final String AMAZON_ADCOLONY_INTERSTITIAL_ID = "";

    public static final String FYBER_APP_ID="FYBER_APP_ID_PLACEHOLDER";
    public static final String FYBER_AD_INTERSTITIAL_ID="FYBER_INTERSTITIAL_ID_PLACEHOLDER";
    public static final String FYBER_AD_REWARDED_ID="FYBER_REWARDED_ID_PLACEHOLDER";
    public static final String FYBER_AD_BANNER_ID="";

    public static final String MAX_AD_CONTENT_RATING = "G";

    public static final int BANNER_REFRESH_RATE = 60;


    public static boolean DO_REQUIRE_KEEP_SCREEN_ON = false;

    /** Constants are not supposed to be either instantiated or inherited. */
    private MyConstants() {
        // Throwing here stops instantiation even through reflection, not just through the private
        // modifier.
        throw new AssertionError();
    }

    public static boolean DO_CHECK_FOR_CONSENT = true;

    /**
     * Distinct int codes, 0 to 3, for selecting which ad format an operation targets.
     */
    public static final int ADS_ALL = 0;
    public static final int ADS_BANNER = 1;
    public static final int ADS_INTERSTITIAL = 2;
    public static final int ADS_REWARDED = 3;

}
