/*
 * Runs the app's Android startup under Robolectric with the store and ad stubs, then calls the
 * static entry points that the game's native code calls when it starts, in that order. After
 * running the main looper's pending work, it prints the tablet check, the properties map and sent
 * list that GameNativeSide collected, and the login state.
 */
package org.qtproject.qt.android.bindings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import java.time.Duration;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as Android, launches MyQtActivity; then this does the Qt game's part and
 * no more, making the calls that the game makes when it starts, and prints every value that
 * reached the game's native side. Run it with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private static final String PRODUCTS = "noads;gold100;gold500";

    @Test
    public void start() {
        // The store's catalogue, as the products that the game asks for are set up in its console.
        BillingClient.addProduct("noads", "$1.99");
        BillingClient.addProduct("gold100", "$0.99");
        BillingClient.addProduct("gold500", "$3.99");

        // setup() takes the activity through create, start and resume, so its own startup work is
        // done before the game's calls below.
        Robolectric.buildActivity(MyQtActivity.class).setup();

        MyQtActivity.checkInternetConnection();
        MyQtActivity.computeInsets();
        boolean tablet = MyQtActivity.isTablet();
        MyAnalytics.initAnalytics();
        MyGoogleInApp.initGoogleInApp();
        MyGoogleInApp.requestInAppInfo(PRODUCTS);
        MyGooglePlayGameServices.initGooglePlayGameServices();
        MyQtActivity.initAds();
        MyQtActivity.hideAndroidSplashScreen();
        // Robolectric's main looper does not run posted tasks by itself. This advances its clock
        // by one second and runs what is due, such as the ad stubs' posted callbacks, before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("== What reached the game's native side ==");
        System.out.println("isTablet() returned " + tablet);
        for (Map.Entry<String, Object> property : GameNativeSide.properties.entrySet()) {
            System.out.println("app property " + property.getKey() + " = " + property.getValue());
        }
        for (String sent : GameNativeSide.sent) {
            System.out.println("sent " + sent);
        }
        System.out.println("isLoggedIn() = " + MyGooglePlayGameServices.isLoggedIn());
    }
}
