/*
 * Connects the Qt app to the FairBid ad SDK for interstitial, rewarded and banner ads, and keeps
 * all state in static fields that the Qt side learns about through updateQtAdStatus and app
 * properties. Startup goes through initAds, which waits on consent and then builds the single
 * instance. Its constructor measures the screen, starts the SDK with auto-requesting off and
 * registers the interstitial listener. Each ad type runs as an explicit request, then a listener
 * callback, then a flag update and a status push; showing a full-screen ad clears the appHasFocus
 * property and the hide or failure callbacks set it again. Banners sit in a FrameLayout added to
 * the window's root view, and positionFyberBannerAd scales and translates that container on the UI
 * thread into the slot last passed to showFyberBannerAd, until aboutToQuit removes and destroys
 * it.
 */
package org.qtproject.qt.android.bindings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;

/**
 * Nearly everything is static; the one instance exists only to start the SDK and to log impression
 * revenue from listener callbacks.
 */
public class MyFyber {
    // True when the screen's aspect ratio is longer than 16:9
    public static boolean isDeviceWithRoundedCorners = false;

    // ------ INTERSTITIAL AD ------
    private static InterstitialListener fyberInterstitialListener = null;
    /**
     * Counts consecutive interstitial no-fills; onAvailable resets it, and its value sets the
     * delay before the next timed retry.
     */
    private static int mInterstitialAdRetries = 0;
    public static boolean wasFyberInterstitialReceived = false;
    public static boolean wasFyberInitialized = false;
    // ------ REWARDED AD ------
    private static RewardedListener fyberRewardedAdListener = null;
    private static int mRewardedAdRetries = 0;
    public static boolean wasFyberRewardedReceived = false;

    /**
     * Upper limit on timed interstitial re-requests after consecutive no-fills; the rewarded and
     * banner paths never read it.
     */
    private static int allowedRetries = 3;
    public static FrameLayout bannerView;
    private static ViewGroup viewGroup = null;
    /**
     * The last slot and visibility that showFyberBannerAd received, kept so onLoad and layout
     * passes can reapply them; the defaults put the 320x50 slot's top-left corner at minus its own
     * size.
     */
    private static boolean doShowBannerAd = false;
    private static float bannerX = -320;
    private static float bannerY = -50;
    private static float bannerWidth = 320;
    private static float bannerHeight = 50;

    public static String bannerRenderingSdk = "";

    private static int mBannerViewRetries = 0;
    public static boolean wasFyberBannerReceived = false;
    /**
     * Stops onLoad from adding the same container to the root view on each later load.
     */
    private static boolean wasAdBannerAddedToLayout = false;
    /**
     * Set once by initAds; the interstitial, rewarded and banner onShow callbacks dereference it
     * to log revenue.
     */
    public static MyFyber m_instance;
    /**
     * Recomputed by setUpMetrics from the screen's short side; banner scaling caps the slot width
     * at finalAdWidth, and onLoad publishes the height-to-width ratio.
     */
    public static int finalAdWidth = 320;
    public static int finalAdHeight = 50;
    public static Display display;
    public static DisplayMetrics outMetrics;
    /**
     * Stored so the constructor can apply the mute state at SDK start; any value below 0.01 counts
     * as muted.
     */
    public static float myVolume = 0.5f;

    public static void initAds() {
        // When consent is still missing, the consent flow is triggered but the SDK is not started
        // on this call, so initAds has to be called again once consent is given.
        if (MyConstants.DO_CHECK_FOR_CONSENT && !MyCMP.doInitAds_ConsentGiven) {
            MyCMP.getConsent();
        }
        // The null check means the SDK is started at most once, however many times initAds runs.
        if ((MyConstants.DO_CHECK_FOR_CONSENT == false || MyCMP.doInitAds_ConsentGiven) && m_instance == null) {
            m_instance = new MyFyber();
        }
    }

    public static void setUpMetrics() {
        // Reads the activity's window, so this requires MyQtActivity.m_instance to be set.
        display = MyQtActivity.m_instance.getWindowManager().getDefaultDisplay();
        outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Uses the short side as the width, so the banner size does not depend on the current
        // orientation.
        int screenWidth = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
        // For example, a 1080x2340 screen gives 2340/1080 ≈ 2.17, which is above 16/9 ≈ 1.78, so
        // the flag becomes true; a 1080x1920 screen gives exactly 16/9 and leaves it false.
        isDeviceWithRoundedCorners = (float) Math.max(outMetrics.widthPixels, outMetrics.heightPixels) / Math.min(outMetrics.widthPixels, outMetrics.heightPixels) > 16f/9f;
        // The phone ratio 0.15625 equals 50/320, so phone banners keep the 320x50 shape.
        float adHeightToWidthRatio = MyQtActivity.isTablet() ? 0.125f : 0.15625f;
        // For example, a phone with a 1080 px short side gets finalAdWidth 1080 and finalAdHeight
        // (int)(1080*0.15625) = 168; both values are floored at 320 and 50.
        finalAdWidth = Math.max(320, screenWidth);
        finalAdHeight = Math.max(50, (int) (finalAdWidth * adHeightToWidthRatio));
    }

    public static boolean isPortrait() {
        setUpMetrics();
        // Refreshes the metrics first, so every call also recomputes the banner sizes; a square
        // screen counts as landscape.
        return outMetrics.heightPixels > outMetrics.widthPixels;
    }

    public MyFyber() {
        setUpMetrics();

        // Consent is set to true before the SDK starts, regardless of what the consent flow
        // returned.
        setConsent(true);
        // Create a listener for handling the Mediation lifecycle logs.
        MediationStartedListener listener = new MediationStartedListener() {
            @Override
            public void onNetworkStarted(MediatedNetwork network) {
                //Called when the MediatedNetwork was started and became functional.
                Log.d("MyApp", String.format("onNetworkStarted (%s,%s)", network.getName(), network.getVersion()));
            }

            @Override
            public void onNetworkFailedToStart(MediatedNetwork network, String msg) {
                //Called when the given network failed to start and cannot be used for ad requests.
                Log.d("MyApp",  String.format("onNetworkFailedToStart (%s,%s,%s)", network.getName(), network.getVersion(), msg));
            }
        };

        // The mute state is applied before start so the first ads already honour the stored
        // volume.
        FairBid.Settings.setMuted(myVolume < 0.01f);

        // With auto-requesting disabled, ads are only fetched by explicit Interstitial.request and
        // Rewarded.request calls, so the retry timer and the hide callbacks are what keep an ad
        // loaded.
        FairBid.configureForAppId(MyConstants.FYBER_APP_ID)
        .enableLogs()
        .disableAutoRequesting()
        .withMediationStartedListener(listener)
        .start(MyQtActivity.m_instance);
        // --INTERSTITIAL AD --
        createInterstitial();

        // Set only after the SDK start call and the interstitial listener registration have
        // returned without throwing.
        wasFyberInitialized = true;
    }

    public static void requestPersonalizedAdsPermission() { setConsent(true); }
    public static void revokePersonalizedAdsPermission() { setConsent(false); }

    public static void setConsent(boolean given) {
        // Catching Throwable lets the call run even before the activity or SDK is ready without
        // crashing the caller.
        try {
            if (given) {
                // GDPR and LGPD consent are always set together to the same value.
                UserInfo.setGdprConsent(true, MyQtActivity.m_instance);
                UserInfo.setLgpdConsent(true, MyQtActivity.m_instance);
            } else {
                UserInfo.setGdprConsent(false, MyQtActivity.m_instance);
                UserInfo.setLgpdConsent(false, MyQtActivity.m_instance);
            }
        } catch (Throwable ignored) {}
    }

    public void adRevenuePaid(ImpressionData impression) {
        Log.d("MyApp", "adRevenuePaid " +impression.toString());
        // Without analytics ready, the impression is only logged locally and nothing is sent.
        if (MyAnalytics.m_instance == null || MyAnalytics.mFirebaseAnalytics == null) return;
        // register the event on firebase analytics

        Bundle adParams = new Bundle();
        adParams.putString("ad_platform", "Fyber_FairBid");
        adParams.putString("ad_source", impression.getDemandSource());
        String[] adFormats = {"BANNER", "INTERSTITIAL", "REWARDED"};
        // The placement type's internal code is used as a position in the array, so code 0 becomes
        // BANNER, 1 INTERSTITIAL and 2 REWARDED.
        adParams.putString("ad_format", adFormats[impression.getPlacementType().getInternalCode()]);
        adParams.putString("ad_unit_name", impression.getNetworkInstanceId());
        // The net payout and currency go into the value and currency fields that Firebase
        // Analytics reads for ad_impression revenue.
        adParams.putDouble("value", impression.getNetPayout());
        adParams.putString("currency", impression.getCurrency());

        MyAnalytics.mFirebaseAnalytics.logEvent("ad_impression", adParams);
    }

    // --- BEGINNING INTERSTITIALS -----------------

    public static void createInterstitial() {
        // The listener replaces any earlier one and stays registered for the SDK's lifetime, and
        // showFyberInterstitial treats its presence as proof that setup has finished.
        fyberInterstitialListener = new InterstitialListener() {

            @Override
            public void onAvailable(String placementId) {
                Log.d("MyApp", "onAvailable -> Fyber Interstitial");
                // A fill ends the retry streak, so the next no-fill starts again at a 60 s delay.
                mInterstitialAdRetries = 0;
                wasFyberInterstitialReceived = true;
                MyQtActivity.updateQtAdStatus(MyConstants.ADS_INTERSTITIAL);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.d("MyApp", "onUnavailable -> Fyber  Interstitial");
                wasFyberInterstitialReceived = false;
                MyQtActivity.updateQtAdStatus(MyConstants.ADS_INTERSTITIAL);
                // The delay grows with each consecutive no-fill: 60 s after the first, 120 s after
                // the second, 180 s after the third; the fourth increments the counter to 4, which
                // exceeds allowedRetries, so no timer is scheduled.
                mInterstitialAdRetries++;
                if (mInterstitialAdRetries > allowedRetries) return;
                // The tick interval is only 5 s shorter than the total, so at most one empty tick
                // fires and the timer's job is the single loadInterstitial in onFinish.
                new CountDownTimer(60000 * mInterstitialAdRetries, 60000 * mInterstitialAdRetries - 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) { }
                    @Override
                    public void onFinish() { loadInterstitial();}
                }.start();
            }

            @Override
            public void onRequestStart(String s, String s1) {
                Log.d("MyApp",  String.format("onRequestStart (%s,%s)-> Fyber  Interstitial", s, s1));
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                Log.d("MyApp",  String.format("onShowFailure (%s) -> Fyber  Interstitial", impressionData.getJsonString()));
                // Focus was cleared before the show, and this restores it because no hide callback
                // follows a failed show.
                MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                loadInterstitial();
            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                Log.d("MyApp", "onShow -> Fyber  Interstitial");
                m_instance.adRevenuePaid(impressionData);
            }

            @Override
            public void onClick(String placementId) {
                Log.d("MyApp", "onAdClicked -> Fyber  Interstitial");
            }

            @Override
            public void onHide(String placementId) {
                Log.d("MyApp", "onHide -> Fyber  Interstitial");
                // Runs on the UI thread because setting the Qt app property is done from the UI
                // thread here.
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                    }
                });
                // Requests the next interstitial right after one closes, so an ad is usually ready
                // for the next show call.
                loadInterstitial();
            }
        };
        Interstitial.setInterstitialListener(fyberInterstitialListener);
        // Requests the first interstitial only after the listener is registered, so its
        // onAvailable or onUnavailable is not missed.
        loadInterstitial();
    }

    public static void loadInterstitial() {
        // Clears the flag before the request so Qt sees "not ready" until onAvailable sets it
        // again.
        wasFyberInterstitialReceived = false;
        Interstitial.request(MyConstants.FYBER_AD_INTERSTITIAL_ID);
        MyQtActivity.updateQtAdStatus(MyConstants.ADS_INTERSTITIAL);
    }

    public static void showFyberInterstitial() {
        // With no listener yet, the SDK is started, once consent allows it, and its start requests
        // an interstitial, but nothing is shown on this call.
        if(fyberInterstitialListener != null) {
            Log.d("MyApp", "showFyberInterstitialAd");
            if (Interstitial.isAvailable(MyConstants.FYBER_AD_INTERSTITIAL_ID)) {
                // Cleared before showing; onHide or onShowFailure sets it back to true.
                MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                Interstitial.show(MyConstants.FYBER_AD_INTERSTITIAL_ID, MyQtActivity.m_instance);
            } else {
                Log.d("MyApp", "Interstitial ad was not ready to be shown. -> Fyber Interstitial");
            }
        } else {
            if(m_instance == null) {
                initAds();
            } else {
                createInterstitial();
            }
        }
    }

    // --- END INTERSTITIALS -----------------

    // --- BEGINNING REWARDED -----------------
    public static void requestFyberRewarded(){
        Log.d("MyApp", "requestFyberRewarded -> Fyber Rewarded");
        // The first call registers the listener, which also requests an ad; later calls only
        // request.
        if(fyberRewardedAdListener == null) {
            createRewarded();
        } else {
            loadRewarded();
        }
    }

    public static void createRewarded() {
        Log.d("MyApp", "createRewarded -> Fyber Rewarded");
        // Unlike the interstitial listener, this one has no timed retry on no-fill and does not
        // re-request after a hide, so the next rewarded ad only comes from another
        // requestFyberRewarded call.
        fyberRewardedAdListener = new RewardedListener() {
            @Override
            public void onAvailable(String placementId) {
                Log.d("MyApp", "onAvailable -> Fyber Rewarded");
                mRewardedAdRetries = 0;
                wasFyberRewardedReceived = true;
                MyQtActivity.updateQtAdStatus(MyConstants.ADS_REWARDED);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.d("MyApp", "onUnavailable -> Fyber  Rewarded");
                // Only the flag and Qt status change here; the retry counter is untouched.
                wasFyberRewardedReceived = false;
                MyQtActivity.updateQtAdStatus(MyConstants.ADS_REWARDED);
            }

            @Override
            public void onRequestStart(String s, String s1) {
                Log.d("MyApp",  String.format("onRequestStart (%s,%s)-> Fyber Rewarded", s, s1));
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                Log.d("MyApp",  String.format("onShowFailure (%s) -> Fyber  Rewarded", impressionData.toString()));
                // Focus was cleared before showing and onHide will not follow a failed show.
                MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                // The ad was consumed or failed, so Qt must not offer it again until a new request
                // fills.
                wasFyberRewardedReceived = false;
                MyQtActivity.updateQtAdStatus(MyConstants.ADS_REWARDED);
            }

            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                Log.d("MyApp", "onShow -> Fyber Rewarded");
                m_instance.adRevenuePaid(impressionData);
            }

            @Override
            public void onClick(String placementId) {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MyApp", "onAdClicked -> Fyber Rewarded");
                        // A click takes the user out to the ad's destination, so the app is marked
                        // as not having focus.
                        MyQtActivity.setAppProperty_Bool("appHasFocus", false);
                    }
                });
            }

            @Override
            public void onHide(String placementId) {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MyApp", "onAdHidden -> Fyber Rewarded");
                        MyQtActivity.setAppProperty_Bool("appHasFocus", true);
                        // A shown rewarded ad cannot be shown again, so the flag drops to false
                        // once it closes.
                        wasFyberRewardedReceived = false;
                        MyQtActivity.updateQtAdStatus(MyConstants.ADS_REWARDED);
                    }
                });
            }

            @Override
            public void onCompletion(String placementId, boolean userRewarded) {
                MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MyApp", String.format("onCompletion (%s) -> Fyber  Rewarded", userRewarded));
                        // The reward is granted only when the SDK reports the user as rewarded; a
                        // completion with false is logged and otherwise ignored.
                        if (userRewarded) MyQtActivity.setAdRewardedCompleted();
                    }
                });
            }
        };
        Rewarded.setRewardedListener(fyberRewardedAdListener);
        // Registering before requesting ensures the first availability callback reaches this
        // listener.
        loadRewarded();
    }

    public static void loadRewarded() {
        wasFyberRewardedReceived = false;
        Rewarded.request(MyConstants.FYBER_AD_REWARDED_ID);
        MyQtActivity.updateQtAdStatus(MyConstants.ADS_REWARDED);
    }

    public static void showFyberRewarded() {
        Log.d("MyApp", "showFyberRewarded");
        if (Rewarded.isAvailable(MyConstants.FYBER_AD_REWARDED_ID)) {
            // Cleared before showing; onHide or onShowFailure sets it back to true, and onClick
            // may clear it again in between.
            MyQtActivity.setAppProperty_Bool("appHasFocus", false);
            Rewarded.show(MyConstants.FYBER_AD_REWARDED_ID, MyQtActivity.m_instance);
        } else {
            Log.d("MyApp", "Rewarded ad was not ready to be shown. -> Fyber Rewarded");
        }
    }

    // --- END REWARDED -----------------

    public static void setFyberAdVolume(float val){
        myVolume = val;
        // The SDK only offers muted or unmuted, so the volume is reduced to a threshold: 0.005
        // mutes, 0.5 unmutes.
        boolean needsMute = myVolume < 0.01f;
        try {FairBid.Settings.setMuted(needsMute);Log.d("MyApp","Fyber-> setAppVolume: " + myVolume);}
            catch (Throwable t) {Log.d("MyApp","Fyber-> Failed to setFyberAdVolume ", t);}
    }

    public static void createAdBanner() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole banner setup runs on the UI thread because it creates and attaches
                // views.
                bannerView = new FrameLayout(MyQtActivity.m_instance);
                bannerView.setClipChildren(false);
                bannerView.setClipToPadding(false);
                bannerView.setPaddingRelative(0,0,0,0);
                // Blocks focus for the ad's child views so they cannot take key focus from the Qt
                // view.
                bannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                if (isPortrait() && MyQtActivity.isTablet()) {
                    // Portrait tablets get a fixed size scaled by max(1.1, density/1.75); at
                    // density 2.0 the factor is about 1.14, so a 320x50 slot gives about 365x57,
                    // while at density 1.5 the 1.1 floor gives 352x55.
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams((int) (bannerWidth * Math.max(1.1f, outMetrics.density / 1.75f)), (int) (bannerHeight * Math.max(1.1f, outMetrics.density / 1.75f))));
                } else {
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Loads the banner into the container; adaptive sizing is used only on portrait
                // tablets, matching the fixed-size case above.
                Banner.show("", new BannerOptions().placeInContainer(bannerView).setAdaptive(isPortrait() && MyQtActivity.isTablet()), MyQtActivity.m_instance);

                Banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onLoad(String placementId) {
                        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Publishes the height-to-width ratio computed by setUpMetrics,
                                // for example 168/1080 ≈ 0.156 on a 1080 px phone.
                                float updateValue = (float) finalAdHeight / finalAdWidth;
                                MyQtActivity.setAppProperty_Float("onlineBanner_HtoW_Ratio", updateValue);
                                Log.d("MyApp", String.format("Screen Size { Width: %d, Height: %d, Density: %f} AdSize { finalAdWidth: %d, finalAdHeight: %d, H/W:%f}", outMetrics.widthPixels, outMetrics.heightPixels, outMetrics.density, finalAdWidth, finalAdHeight, updateValue));
                               
                                Log.d("MyApp", "onAdLoaded -> Fyber Banner");
                                mBannerViewRetries = 0;
                                wasFyberBannerReceived = true;
                                MyQtActivity.updateQtAdStatus(MyConstants.ADS_BANNER);
                                //add banner view to layout window 
                                if (!wasAdBannerAddedToLayout && viewGroup != null) {
                                    // Index -1 appends the container as the last child, above the
                                    // other views in the root.
                                    viewGroup.addView(bannerView, -1);
                                    wasAdBannerAddedToLayout = true;
                                }

                                // Reapplies the last slot and visibility from Qt, so a show call
                                // made before the load still takes effect.
                                showFyberBannerAd(doShowBannerAd, bannerX,  bannerY,  bannerWidth, bannerHeight);
                            }
                        });
                    }
                    @Override
                    public void onError(String placementId, BannerError impressionData) {
                        // A banner error only updates the flag and Qt status; no new request is
                        // made here.
                        wasFyberBannerReceived = false;
                        MyQtActivity.updateQtAdStatus(MyConstants.ADS_BANNER);
                        Log.d("MyApp",  String.format("onAdDisplayFailed (%s) -> Fyber  Banner", impressionData.getErrorMessage()));
                    }
                    @Override
                    public void onShow(String placementId, ImpressionData impressionData) {
                        // Kept public so other code can read which SDK rendered the current
                        // banner.
                        bannerRenderingSdk = impressionData.getRenderingSdk();
                        Log.d("MyApp", "onAdDisplayed -> Fyber Banner " + impressionData.getRenderingSdk());
                        m_instance.adRevenuePaid(impressionData);
                        // Repositions once the ad is displayed, because its child views only have
                        // real sizes by then.
                        positionFyberBannerAd();
                    }
                    @Override
                    public void onClick(String placementId) {
                        Log.d("MyApp", "onAdClicked -> Fyber Banner");
                    }
                    @Override
                    public void onRequestStart(String s, String s1) {
                        Log.d("MyApp",  String.format("onRequestStart (%s,%s)-> Fyber Banner", s, s1));
                    }
                });
                // If the root view is not a ViewGroup, viewGroup stays null and onLoad never
                // attaches the container.
                View rootView = MyQtActivity.m_instance.getWindow().getDecorView().getRootView();
                if (rootView instanceof ViewGroup) {
                    viewGroup = (ViewGroup) rootView;
                    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(bannerView != null) {
                                Log.d("MyApp", "-- Fyber -- BANNER SIZE ----- Height: " + finalAdHeight + " Width:" + finalAdWidth);
                                positionFyberBannerAd();
                            }
                        }
                    };
                    // Every layout pass on the container repositions it, keeping scale and
                    // translation in step with the ad's measured size as it changes.
                    bannerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                }
                loadAdBanner();
            }
        });
    }

    public static void requestFyberBanner() { createAdBanner(); }

    public static void loadAdBanner() {
        // This only resets the flag and status; the actual load happens through Banner.show in
        // createAdBanner and positionFyberBannerAd.
        if(bannerView == null) return;
        wasFyberBannerReceived = false;
        MyQtActivity.updateQtAdStatus(MyConstants.ADS_BANNER);
    }

    public static void showFyberBannerAd(boolean updateDoShowBannerAd, float updateBannerX, float updateBannerY, float updateBannerWidth, float updateBannerHeight) {
        Log.d("MyApp", "Fyber - Positioning Ad( "+updateBannerX+","+updateBannerY+") - ("+updateBannerWidth+","+updateBannerHeight+") (wasFyberBannerReceived:"+wasFyberBannerReceived+")");
        // Returns before storing, so slot values sent before createAdBanner has built the
        // container are dropped.
        if(bannerView == null) return;

        doShowBannerAd = updateDoShowBannerAd;
        bannerX = updateBannerX;
        bannerY = updateBannerY;
        bannerWidth = updateBannerWidth;
        bannerHeight = updateBannerHeight;

        if (updateDoShowBannerAd ) {
            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerView != null) {
                        // Raises the container above views drawn after it; it is only a child of
                        // the root once onLoad has added it.
                        if (viewGroup != null && viewGroup.indexOfChild(bannerView)>=0) {
                            viewGroup.bringChildToFront(bannerView);
                        }
                        positionFyberBannerAd();
                    }
                }
            });
        } else {
            // The hide path skips the bring-to-front step; positionFyberBannerAd posts its own
            // work to the UI thread in either case.
            positionFyberBannerAd();
        }

    }

    private static void positionFyberBannerAd() {
            MyQtActivity.m_instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every change runs on the UI thread and is skipped if aboutToQuit has already
                    // cleared the container.
                    if(bannerView != null) {
                        if (doShowBannerAd) {
                            if(isPortrait() && MyQtActivity.isTablet()) {
                                // The same density-based size as in createAdBanner, recomputed
                                // because the slot and metrics may have changed since then.
                                bannerView.getLayoutParams().width =  (int) (bannerWidth  * Math.max(1.1f, outMetrics.density / 1.75f));
                                bannerView.getLayoutParams().height = (int) (bannerHeight * Math.max(1.1f, outMetrics.density / 1.75f));
                            } else {
                                bannerView.getLayoutParams().width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                                bannerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }
                            int bannerWidth_1 = 0;
                            int bannerHeight_1 = 0;
                            int bannerWidth_4 = 0;
                            int bannerWidth_5 = 0;
                            // Before the ad's first child exists, getChildAt returns null and the
                            // size falls back to 0.
                            try {
                                bannerWidth_1 = bannerView.getChildAt(0).getWidth();
                                bannerHeight_1 = bannerView.getChildAt(0).getHeight();
                            }catch (Exception e) {
                                Log.d("MyApp", "positionFyberBannerAd-Exception(bW_1)");
                                bannerWidth_1 = 0;
                                bannerHeight_1 = 0;
                            }
                            
                            try {
                                if(!isPortrait()) {
                                    // Widths of views four and five levels below the first child,
                                    // read only in landscape; if the tree is shallower or a view
                                    // is not a ViewGroup, the catch sets both to 0.
                                    bannerWidth_5 = ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).getWidth();
                                    bannerWidth_4 = ((ViewGroup) ((ViewGroup) ((ViewGroup) bannerView.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).getWidth();
                                    Log.d("MyApp", "getWidth - 5 " + bannerWidth_5);
                                    Log.d("MyApp", "getWidth - 4 " + bannerWidth_4);
                                }
                            }catch (Exception e) {
                                Log.d("MyApp", "positionFyberBannerAd-Exception(bW_4,bW_5)");
                                bannerWidth_5 = 0;
                                bannerWidth_4 = 0;
                            }

                            float myScale = 1.0f;
                            if (bannerView.getWidth() > 0 && bannerView.getHeight() > 0)  { // Size of the container itself
                                // Scale never exceeds 1, so the banner only shrinks to fit.
                                // For example, a 320x50 slot with a 640x100 container and
                                // finalAdWidth 1080 gives min(320/640, 50/100) = 0.5.
                                myScale = Math.min(1.0f, Math.min(Math.min(bannerWidth, finalAdWidth) / bannerView.getWidth(), bannerHeight / bannerView.getHeight()));
                            } else if (bannerWidth_1 > 0 && bannerHeight_1 > 0)  { // Size of the container's first child
                                // Used when the container is not measured yet but its first child
                                // is; if neither has a size, the scale stays 1.
                                myScale = Math.min(1.0f, Math.min(Math.min(bannerWidth, finalAdWidth) / bannerWidth_1, bannerHeight / bannerHeight_1));
                            } 
                            Log.d("MyApp",  "bannerView.getWidth():" + bannerView.getWidth() + " bannerView.getHeight():" + bannerView.getHeight() + " bannerView.getScaleX():" + bannerView.getScaleX() + " bannerView.getScaleY():" + bannerView.getScaleY());
                            Log.d("MyApp",  "MyFyber.bannerWidth:" + bannerWidth + " MyFyber.bannerHeight:" + bannerHeight + " MyFyber.finalAdHeight:" + finalAdHeight + " MyFyber.finalAdWidth:" + finalAdWidth);
                       
                            // A top-left pivot means scaling keeps the top-left corner fixed, so
                            // the translations below position that corner directly.
                            bannerView.setPivotX(0); 
                            bannerView.setPivotY(0);

                            // Falls back to the child's size when the container is unmeasured,
                            // with 0 if neither is known.
                            float true_bannerWidth = bannerView.getWidth() > 0 ? bannerView.getWidth() : bannerWidth_1;
                            float true_bannerHeight = bannerView.getHeight() > 0 ? bannerView.getHeight() : bannerHeight_1;
                            // Handles banners whose container spans a wide area while the inner ad view is narrower
                            if  (!isPortrait() && bannerWidth_4 > 0 && bannerWidth_5 > 0 && bannerWidth_5 < bannerWidth_4 && (float) bannerWidth_1 / bannerHeight_1 > 9.2f) {
                                myScale = Math.min(1.0f, Math.min(Math.min(bannerWidth, finalAdWidth) / bannerWidth_5, bannerHeight / true_bannerHeight));
                                // For example, a 320x50 slot with bannerWidth_5 640 and a true
                                // height of 100 gives myScale = min(320/640, 50/100) = 0.5 and a
                                // width scale of 640*0.5/320 = 1.0.
                                float myUpdatedScale = bannerWidth_5 * myScale / bannerWidth;
                                MyQtActivity.setAppProperty_Float("onlineBanner_W_Scale", myUpdatedScale);
                                MyQtActivity.setAppProperty_Float("onlineBanner_H_Scale", true_bannerHeight * myScale / bannerHeight);
                                bannerView.setScaleX(myScale);
                                bannerView.setScaleY(myScale);
                                // Continuing the example with bannerWidth_4 1000, the offset is
                                // bannerX + 0 - (1000-640)*0.5/2 = bannerX - 90, shifting the
                                // container left by half the scaled width gap.
                                bannerView.setTranslationX(bannerX + bannerWidth * (1.0f - myUpdatedScale) / 2.0f - (bannerWidth_4 - bannerWidth_5) * myScale / 2.0f);
                                bannerView.setTranslationY(bannerY + Math.max(0.0f, (bannerHeight - true_bannerHeight * myScale) / 2.0f));
                            }else {
                                // The reported scales are the ad's scaled size as a fraction of
                                // the slot, for Qt to size around the real ad.
                                MyQtActivity.setAppProperty_Float("onlineBanner_W_Scale", true_bannerWidth * myScale / bannerWidth);
                                MyQtActivity.setAppProperty_Float("onlineBanner_H_Scale", true_bannerHeight * myScale / bannerHeight);
                                bannerView.setScaleX(myScale);
                                bannerView.setScaleY(myScale);
                                // Centres the scaled ad in the slot without moving it left of the
                                // slot: a 300x50 ad in a 320x50 slot at scale 1 is shifted by
                                // (320-300)/2 = 10.
                                bannerView.setTranslationX(bannerX + Math.max(0.0f, (bannerWidth - true_bannerWidth * myScale) / 2.0f));
                                bannerView.setTranslationY(bannerY + Math.max(0.0f, (bannerHeight - true_bannerHeight * myScale) / 2.0f));
                            }
                            Log.d("MyApp", "myScale:"+myScale+" bW_1:"+bannerWidth_1+" bH_1:"+bannerHeight_1+" bW_4:"+bannerWidth_4+" bW_5:"+bannerWidth_5);
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.invalidate();

                            // Each positioning pass while the banner is visible calls Banner.show
                            // again into the same container.
                            Banner.show("", new BannerOptions().placeInContainer(bannerView).setAdaptive(isPortrait() && MyQtActivity.isTablet()), MyQtActivity.m_instance);
                            
                        } else if (bannerView.getVisibility() != View.INVISIBLE) {
                            // The visibility check means repeated hide requests call Banner.hide
                            // only once until the banner is shown again.
                            Banner.hide("");
                            bannerView.setVisibility(View.INVISIBLE);
                            Log.d("MyApp", "Banner.hide -> Fyber Banner");
                        }
                    }
                }
            });  
    }

    public static void onPause() { }
    public static void onResume() { }
    public static void onStop() { }
    public static void aboutToQuit() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {   
                // The teardown runs on the UI thread and is skipped if the banner was never
                // created.
                if (bannerView != null) {
                    bannerView.setVisibility(View.INVISIBLE);
                    bannerView.invalidate();
                    if (viewGroup != null && viewGroup.indexOfChild(bannerView)>=0) {
                        // The container is removed only if it was actually attached by onLoad.
                        viewGroup.removeView(bannerView);
                        viewGroup.invalidate();
                    }

                    Banner.destroy("");

                    // Clearing the reference makes later show, position and load calls return
                    // early or skip their work.
                    bannerView = null;
                    Log.d("MyApp", "MyFyber.bannerView.destroy() - DONE " );
                }
            }
        });
    }
}
