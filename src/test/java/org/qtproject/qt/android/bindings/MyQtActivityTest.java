/*
 * Checks MyQtActivity itself. The covered behaviour includes the orientation-specific splash and
 * the held first draw, and refreshing billing on resume once in-app is initialised. Also covered
 * are banner teardown and process end on destroy, re-hiding the system UI after key presses and
 * dialogs, and the keep-screen-on flag on created views. The network check, tablet detection and
 * inset reporting are checked as well. Lifecycle steps go through the base class controller, and
 * delayed work is run with idle and idleFor.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.renvivia.mahjong.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;

public class MyQtActivityTest extends GameTestBase {
    /**
     * The decor view visibility value the activity sets when it hides the system UI; compared as a
     * whole.
     */
    private static final int HIDDEN_SYSTEM_UI = 5890;

    @Test
    public void startShowsThePortraitSplashAndHoldsDrawingUntilItIsReleased() {
        View root = activity.getWindow().getDecorView().getRootView();
        // The splash is the root view's background, taken from the portrait drawable.
        assertEquals(R.drawable.logo_portrait, shadowOf(root.getBackground()).getCreatedFromResId());

        ViewTreeObserver observer = root.getViewTreeObserver();
        // dispatchOnPreDraw returns true while a pre-draw listener cancels the draw, so true means
        // drawing is still held.
        assertTrue("drawing is held", observer.dispatchOnPreDraw());
        MyQtActivity.hideAndroidSplashScreen();
        idleFor(100);
        // The release comes between 100 and 400 ms after hideAndroidSplashScreen.
        assertTrue("still held before 300 ms", observer.dispatchOnPreDraw());
        idleFor(300);
        assertFalse("released", observer.dispatchOnPreDraw());
    }

    @Test
    @Config(qualifiers = "land")
    public void startInLandscapeShowsTheLandscapeSplash() {
        View root = activity.getWindow().getDecorView().getRootView();
        assertEquals(R.drawable.logo_landscape, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void resumeRefreshesBillingOnlyOnceInAppIsInitialised() {
        // Before initGoogleInApp, a resume creates no billing source.
        controller.pause().resume();
        assertNull(MyGoogleInApp.billingDataSource);

        MyGoogleInApp.initGoogleInApp();
        controller.pause().resume();
        // After init, a billing source exists across the pause and resume.
        assertNotNull(MyGoogleInApp.billingDataSource);
    }

    @Test
    public void destroyTearsTheBannerDownAndEndsTheProcess() {
        MyQtActivity.initAds();
        idle();
        assertNotNull(MyFyber.bannerView);
        View banner = MyFyber.bannerView;

        // Runs the rest of the lifecycle; idle then runs work posted during teardown.
        controller.pause().stop().destroy();
        idle();
        assertNull(MyFyber.bannerView);
        assertNull(banner.getParent());
        // Destroying the activity also kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aKeyPressHidesTheSystemUiAgainASecondLater() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The system UI is still visible 500 ms after the key press and hidden again by 1100 ms.
        idleFor(500);
        assertEquals(0, decor.getSystemUiVisibility());
        idleFor(600);
        assertEquals(HIDDEN_SYSTEM_UI, decor.getSystemUiVisibility());
    }

    @Test
    public void createdViewsKeepTheScreenOnOnlyWhenRequired() {
        activity.onCreateView("View", activity, null);
        // By default, creating a view leaves the keep-screen-on flag clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A static field, put back by the base class before the next test.
        MyConstants.DO_REQUIRE_KEEP_SCREEN_ON = true;
        activity.onCreateView("View", activity, null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void checkInternetConnectionReportsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network is given the internet capability, so the check reports true.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        MyQtActivity.checkInternetConnection();
        assertEquals(true, GameNativeSide.properties.get("InternetOn"));
        assertEquals(false, GameNativeSide.properties.get("checkIC_Pending"));

        // With no active network info, the check reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Set to true first, so the assertion shows that the call clears it.
        GameNativeSide.properties.put("checkIC_Pending", true);
        MyQtActivity.checkInternetConnection();
        assertEquals(false, GameNativeSide.properties.get("InternetOn"));
        assertEquals(false, GameNativeSide.properties.get("checkIC_Pending"));
    }

    @Test
    public void aSmallPhoneIsNoTablet() {
        // Robolectric's default screen configuration is not treated as a tablet.
        assertFalse(MyQtActivity.isTablet());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void aLargeScreenIsATablet() {
        assertTrue(MyQtActivity.isTablet());
    }

    @Test
    public void computeInsetsSendsTheLeftAndTopInsets() {
        MyQtActivity.computeInsets();
        // The default Robolectric window has no left inset; the top inset is only checked for
        // being sent.
        assertEquals(0, GameNativeSide.properties.get("insetLeft"));
        assertNotNull(GameNativeSide.properties.get("insetTop"));
    }

    @Test
    public void showMessageShowsADialogWhoseOkHidesTheSystemUi() {
        MyQtActivity.showMessage("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());

        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Pressing OK leaves work on the looper, so idle runs it before the system UI is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HIDDEN_SYSTEM_UI, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void cancellingTheMessageAlsoHidesTheSystemUi() {
        MyQtActivity.showMessage("Title", "Message");
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Cancelling takes the same path as OK and hides the system UI again.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(HIDDEN_SYSTEM_UI, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
