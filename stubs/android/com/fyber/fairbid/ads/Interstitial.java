package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

/** Stand-in for the FairBid ads SDK's interstitial ads (see FullscreenPlacement). */
public final class Interstitial {
    private static FullscreenPlacement placement;

    private Interstitial() {}

    public static void setInterstitialListener(InterstitialListener listener) {
        if (placement == null) placement = new FullscreenPlacement(ImpressionData.PlacementType.INTERSTITIAL, listener);
        placement.listener = listener;
    }

    /** A test's own call: the next requests, as many as given, go unfilled. */
    public static void failNextRequests(int count) { placement.unfilledRequests = count; }

    /** How many interstitial ads were requested. */
    public static int requestCount() { return placement == null ? 0 : placement.requests; }

    /**
     * request, show and failNextRequests need setInterstitialListener first, since the placement
     * is made there. The SDK needs no listener set before it requests an ad.
     */
    public static void request(String placementId) { placement.request(placementId); }

    public static boolean isAvailable(String placementId) { return placement != null && placement.isAvailable(placementId); }

    public static void show(String placementId, Activity activity) { placement.show(placementId, activity); }
}
