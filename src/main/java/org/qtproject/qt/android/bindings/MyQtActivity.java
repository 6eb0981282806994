/*
 * Extends the Qt activity with static entry points that forward ad requests and display of
 * banners, interstitials and rewarded ads to MyFyber, show dialogs, hide the system bars and
 * measure the screen, and report results back through the native setAppProperty_* and setAd*
 * methods. These static methods reach the activity through m_instance, which the constructor sets,
 * so an activity must exist before any of them is called. Work that touches views or window state
 * is run through runOnUiThread. A splash image is set up in onCreate and released later by
 * hideAndroidSplashScreen. Lifecycle callbacks forward to MyFyber and MyGoogleInApp, and onDestroy
 * ends the whole process.
 */
package org.qtproject.qt.android.bindings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;

public class MyQtActivity extends QtActivity
{
    /**
     * Set by the constructor to the most recently created activity; the static methods in this
     * class dereference it to reach the window, resources and UI thread.
     */
    public static MyQtActivity m_instance = null;
    /**
     * Holds the last volume given to setAdVolume, starting at half volume.
     */
    public static float myVolume = 0.5f;

    /**
     * True from the moment requestRewarded starts a rewarded request until updateQtAdStatus sees a
     * rewarded ad received, so requests do not overlap.
     */
    public static boolean isRewardedRequestInProgress;
    public static boolean wasBannerRequested = false;

    /**
     * Kept in static fields so the Runnable posted by showMessage can read them on the UI thread;
     * a second call before that Runnable runs overwrites both.
     */
    public static String m_message;
    public static String m_title;

    /**
     * Set in onCreate to the window's root view, which holds mySplashView below API 31.
     */
    public static ViewGroup viewGroup;
    public static ImageView mySplashView;
    public static boolean quitAfter = false;
    public static  Bundle mySavedInstanceState;
    /**
     * Set by hideAndroidSplashScreen on API 31 and up; the pre-draw listener added in onCreate
     * blocks drawing until it turns true.
     */
    public static boolean doHideSplashScreen = false;

    public MyQtActivity()
    {
        m_instance = this;
    }

    /**
     * Writes InternetOn on the UI thread: false when there is no active network, otherwise whether
     * that network has the internet capability. Any failure, such as null capabilities, reports
     * true instead. checkIC_Pending is cleared in every case and only after InternetOn, so the
     * reader can tell the result is ready.
     */
    public static void checkInternetConnection ()
    {
        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ConnectivityManager cm = (ConnectivityManager) m_instance.getSystemService(CONNECTIVITY_SERVICE);
                    Network nw = cm.getActiveNetwork();

                    if (nw == null) setAppProperty_Bool("InternetOn", false);
                    else
                    {
                        NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                        setAppProperty_Bool("InternetOn", actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                    }
                } catch (Throwable e)
                {
                    setAppProperty_Bool("InternetOn", true);
                    Log.d("MyApp", "- Failed to checkInternetConnection ", e);
                }

                setAppProperty_Bool("checkIC_Pending", false);
            }
        });
    }

    /**
     * Creates the MyFyber singleton once; repeated calls keep the existing instance.
     */
    public static void initAds()
    {
        if ( MyFyber.m_instance == null )
        {
            MyFyber.m_instance = new MyFyber();
        }
    }

    /**
     * Forwards to MyFyber, then, when consent checks are enabled and consent has not yet been
     * given, asks MyCMP to obtain it.
     */
    public static void requestPersonalizedAdsPermission()
    {
        MyFyber.requestPersonalizedAdsPermission();

            if (MyConstants.DO_CHECK_FOR_CONSENT  &&  !MyCMP.doInitAds_ConsentGiven  )
                MyCMP.getConsent();

    }

    public static void revokePersonalizedAdsPermission()
    {
        MyFyber.revokePersonalizedAdsPermission();

        // Clearing the flag means a later requestPersonalizedAdsPermission will ask MyCMP for
        // consent again.
        if (MyConstants.DO_CHECK_FOR_CONSENT )
        {
            MyCMP.revokeConsent();
            MyCMP.doInitAds_ConsentGiven = false;
        }
    }

    /**
     * Runs on the UI thread and does nothing until both MyFyber and this activity exist. Example:
     * with target ADS_BANNER and only an interstitial received, just adBannerAvailable is written
     * (false), yet setAdInterstitialReceived still gets "true".
     */
    public static void updateQtAdStatus( final int target )
    {
        MyQtActivity.m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (MyFyber.m_instance != null)
                if ( MyQtActivity.m_instance != null)
                {
                    // ADS_ALL updates all three availability properties, any other target only
                    // its own. The received strings and the follow-up requests below run whatever
                    // the target is.
                    if ( target == MyConstants.ADS_ALL  ||  target == MyConstants.ADS_BANNER )
                        setAppProperty_Bool("adBannerAvailable", MyFyber.wasFyberBannerReceived );

                    if ( target == MyConstants.ADS_ALL  ||  target == MyConstants.ADS_INTERSTITIAL )
                        setAppProperty_Bool("adInterstitialAvailable", MyFyber.wasFyberInterstitialReceived );

                    if ( target == MyConstants.ADS_ALL  ||  target == MyConstants.ADS_REWARDED )
                         setAppProperty_Bool("adRewardedAvailable", MyFyber.wasFyberRewardedReceived );


                    setAdBannerReceived( MyFyber.wasFyberBannerReceived ? "true":"false" );
                    setAdInterstitialReceived( MyFyber.wasFyberInterstitialReceived ? "true":"false" );
                    setAdRewardedReceived( MyFyber.wasFyberRewardedReceived ? "true":"false" );

                    if (wasBannerRequested == false) requestBanner();

                    // A received rewarded ad ends the in-progress state; when none is held and
                    // none is pending, a new request starts, so each status update keeps a
                    // rewarded ad either loaded or loading.
                    if (MyFyber.wasFyberRewardedReceived == true) isRewardedRequestInProgress = false;
                    if (MyFyber.wasFyberRewardedReceived == false  &&  isRewardedRequestInProgress == false) requestRewarded();
                }
            }
        });
    }

    public static void setAdVolume( float volume )
    {
        // Stored as well as forwarded to MyFyber.
        myVolume = volume;

        MyFyber.setFyberAdVolume( volume );
    }

    public static void requestBanner()
    {
        // Once wasBannerRequested is set, later calls do not request another banner. It is set
        // first, because building the banner reports its status, which calls requestBanner again.
        if (wasBannerRequested == false)
        {
            wasBannerRequested = true;
            MyFyber.requestFyberBanner();
        }
    }

    public static void showBannerAd (boolean show, float x, float y, float width, float height)
    {
        MyFyber.showFyberBannerAd( show, x, y, width, height );
    }

    /**
     * Does nothing unless an interstitial has been received.
     */
    public static void showInterstitial()
    {
        if (MyFyber.wasFyberInterstitialReceived == true)
            MyFyber.showFyberInterstitial();
    }

    /**
     * Starts at most one rewarded request at a time: the flag is set before the call and is only
     * cleared by updateQtAdStatus once an ad is received.
     */
    public static void requestRewarded()
    {
        if (MyFyber.wasFyberRewardedReceived == false  &&  isRewardedRequestInProgress == false)
        {
            isRewardedRequestInProgress = true;
            MyFyber.requestFyberRewarded();
        }
    }

    public static void showRewarded()
    {
        // Does nothing unless a rewarded ad has been received.
        if (MyFyber.wasFyberRewardedReceived == true)
            MyFyber.showFyberRewarded();
    }

    /**
     * Builds a light-themed alert with a single OK button; both pressing OK and cancelling it call
     * hideSystemUi, so full-screen mode is restored when the dialog closes.
     */
    public static void showMessage (String title, String message)
    {
        m_message = message;
        m_title   = title;

        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog dlgAlert  = new AlertDialog.Builder(m_instance, AlertDialog.THEME_HOLO_LIGHT).setTitle( m_title ).setMessage( m_message ).setPositiveButton( "OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which )
                    {
                        hideSystemUi();
                    }
                } ).setOnCancelListener( new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel (DialogInterface dialog)
                    {
                        hideSystemUi();
                    }
                } ).create();

                dlgAlert.show();
            }
        });
    }

    public static void hideSystemUi()
    {
        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Immersive sticky mode: the navigation bar is hidden, layout extends under the
                // system areas, and bars revealed by a swipe hide again on their own.
                if (m_instance!=null) m_instance.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
            }
        });
    }

    /**
     * Estimates the diagonal in inches from pixels divided by dots per inch on each axis. Example:
     * 1080x1920 at 420 dpi gives about 2.57 by 4.57 inches, a diagonal near 5.2, so false;
     * 1600x2560 at 320 dpi gives 5 by 8, about 9.4, so true. Any failure returns false.
     */
    public static boolean isTablet()
    {
        boolean retVal = false;

        try
        {
            DisplayMetrics dm = m_instance.getResources().getDisplayMetrics();
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double screenSize = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

            double tabletThreshold = 6.8;

            if(  screenSize >= tabletThreshold ) retVal = true;

            Log.d("MyApp", "{ screenSize:" + screenSize + " }");
        } catch(Throwable e)
        {
            Log.d("MyApp", "- Failed to compute screen size ", e);
        }

        return retVal;
    }

    /**
     * Reports only the left and top insets, in pixels, as insetLeft and insetTop.
     */
    public static void computeInsets()
    {
        int left = 0;
        int top = 0;

        WindowManager manager = m_instance.getWindowManager();

        // Below API 28 both insets stay 0. On API 28 and 29 they come from the safe insets of the
        // window's display cutout. From API 30 on, navigation bar and cutout insets are used
        // regardless of whether the bars are currently shown.
        if (Build.VERSION.SDK_INT >= 28)
        {
            if (Build.VERSION.SDK_INT < 30)
            {
                try
                {
                    // getRootWindowInsets returns null while the view is not attached; the
                    // resulting exception is caught and both insets stay 0.
                    DisplayCutout cutout = m_instance.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

                    // A cutout with no bounding rectangles leaves both insets at 0.
                    if (cutout != null && cutout.getBoundingRects().size() > 0)
                    {
                        left = cutout.getSafeInsetLeft();
                        top = cutout.getSafeInsetTop();
                    }
                } catch (Throwable e)
                {
                    Log.d("MyApp", "- Failed to getCutout");
                }
            } else
            {
                Insets insetC = manager.getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout() );

                left = insetC.left;
                top  = insetC.top;
            }
        }

        setAppProperty_Int( "insetLeft", left );
        setAppProperty_Int( "insetTop" , top  );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // The default result is returned unchanged; the timer below only adds a side effect.
        boolean retVal = super.onKeyDown( keyCode, event );

        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // One second after any key press, onFinish re-hides the system bars; the ticks do
                // nothing.
                new CountDownTimer( 1000, 750 )
                {
                    public void onTick (long millisUntilFinished) {}

                    public void onFinish()
                    {
                        hideSystemUi();
                    }
                }.start();
            }
        });

        return retVal;
    }

    @Override
    public View onCreateView( String name, Context context, AttributeSet attrs )
    {
        View retView = super.onCreateView( name, context, attrs );

        // Runs for every view created, when MyConstants requires it; adding the flag again has no
        // further effect.
        if (MyConstants.DO_REQUIRE_KEEP_SCREEN_ON)
            m_instance.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        return retView;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        Log.d("MyApp", "............................ ActivityResult");
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Implemented in native code; these push named values and ad events from Java into the
     * application.
     */
    public static native void setAppProperty_Int   ( String name, int     value );
    public static native void setAppProperty_Bool  ( String name, boolean value );
    public static native void setAppProperty_Float ( String name, float   value );


    public static native void setAdBannerReceived       ( String value );
    public static native void setAdBannerClicked       ();

    public static native void setAdInterstitialReceived( String value );

    public static native void setAdRewardedReceived ( String value );
    public static native void setAdRewardedCompleted();

    /**
     * Waits 300 ms on a timer, then hides the splash in the way onCreate set it up for the running
     * API level.
     */
    public static void hideAndroidSplashScreen()
    {
        Log.d("MyApp", "............................ hideAndroidSplashScreen "+Build.VERSION.SDK_INT);

        m_instance.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                new CountDownTimer(300, 200)
                {
                    public void onTick (long millisUntilFinished)
                    {
                    }

                    public void onFinish()
                    {
                        m_instance.runOnUiThread(new Runnable() 
                        {
                            @Override
                            public void run() 
                            {
                                // Below API 31 the overlay image is removed from the root view and
                                // dropped; from API 31 the flag lets the pre-draw listener release
                                // the first frame.
                                if( Build.VERSION.SDK_INT < 31 )
                                {
                                    viewGroup.removeView(mySplashView);

                                    if (mySplashView != null)
                                    {
                                        mySplashView.setVisibility(View.INVISIBLE);
                                        mySplashView = null;
                                    }
                                }
                                else
                                {
                                    doHideSplashScreen = true;
                                }

                            }
                        });
                    }
                }.start();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

       Log.d("MyApp", "............................ onCreate");

        mySavedInstanceState = savedInstanceState;

        int      imageId = 0;

        try
        {
            // The splash drawable id comes from the activity's manifest meta-data, keyed by
            // orientation from MyFyber.isPortrait(). A missing key yields 0, and absent meta-data
            // throws into the catch, leaving no splash.
            ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

            String res_name = MyFyber.isPortrait() ? "android.myapp.splash_screen_drawable_portrait": "android.myapp.splash_screen_drawable_landscape";

            imageId = ai.metaData.getInt( res_name);

            View view = m_instance.getWindow().getDecorView().getRootView();

            if (view instanceof ViewGroup)
            {
                viewGroup = (ViewGroup) view;

                // Below API 31 a full-size image view stretched with FIT_XY covers the window
                // until hideAndroidSplashScreen removes it.
                if( Build.VERSION.SDK_INT < 31 )
                {
                    mySplashView = new ImageView(m_instance);
                    mySplashView.setImageDrawable(m_instance.getResources().getDrawable(imageId, m_instance.getTheme()));
                    mySplashView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mySplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    viewGroup.addView(mySplashView);
                }

                // Set on every API level, so the same image also lies behind the content.
                viewGroup.setBackgroundResource(imageId);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // From API 31 on, returning false from onPreDraw holds back drawing of the root view until
        // doHideSplashScreen is set; the listener then removes itself so later frames are not
        // checked.
        if (Build.VERSION.SDK_INT >= 31)
        {
            View content = m_instance.getWindow().getDecorView().getRootView();

            if (content instanceof ViewGroup)
            {
                content.getViewTreeObserver().addOnPreDrawListener
                        (
                                new ViewTreeObserver.OnPreDrawListener()
                                {
                                    @Override
                                    public boolean onPreDraw()
                                    {
                                        // Check whether the splash screen may be hidden.

                                        if (doHideSplashScreen == true)
                                        {
                                            content.getViewTreeObserver().removeOnPreDrawListener( this );

                                            // The content is ready; start drawing.
                                            return true;
                                        }
                                        else
                                        {
                                            // The content is not ready; suspend.
                                            return false;
                                        }
                                    }
                                }
                        );
            }
        }
    }

    @Override 
    public void onResume()
    {
        super.onResume();

        Log.d("MyApp", "............................ Resume");

        // Billing data is refreshed and resumed only once MyGoogleInApp exists; MyFyber is resumed
        // every time.
        if( MyGoogleInApp.m_instance != null )
        {
            MyGoogleInApp.refreshBillingDataSource();
            MyGoogleInApp.billingDataSource.resume();
        }

        MyFyber.onResume();
    }

    @Override 
    public void onPause()
    {
        Log.d("MyApp", "............................ Pause");

        super.onPause();
        // MyFyber is paused after the default handling.
        MyFyber.onPause();
    }

    @Override 
    public void onStop()
    {
        Log.d("MyApp", "............................ Stop");

        super.onStop();
        MyFyber.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState( outState);
        Log.d("MyApp", "............................ OnSaveInstanceState");
    }

    @Override
    public void onDestroy()
    {
        Log.d("MyApp", "............................ Destroy "+Build.VERSION.SDK_INT);

        // Game services and MyFyber are stopped only if they were created.
        if (MyGooglePlayGameServices.m_instance != null ) MyGooglePlayGameServices.onStop();

        if (MyFyber.m_instance != null ) MyFyber.aboutToQuit();


        // Ends the whole process, so static state such as m_instance and the ad flags does not
        // carry over to a later launch.
        m_instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MyApp", "MyQtActivity.onDestroy() - DONE ");

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        super.onDestroy();
    }
}
