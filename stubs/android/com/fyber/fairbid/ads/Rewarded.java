package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

/** Stand-in for the FairBid ads SDK's rewarded ads (see FullscreenPlacement). */
public final class Rewarded {
    private static FullscreenPlacement placement;

    private Rewarded() {}

    public static void setRewardedListener(RewardedListener listener) {
        if (placement == null) placement = new FullscreenPlacement(ImpressionData.PlacementType.REWARDED, listener);
        placement.listener = listener;
    }

    /** A test's own call: the next show fails, as when an ad expires before it is shown. */
    public static void failNextShow() { placement.failNextShow = true; }

    /** How many rewarded ads were requested. */
    public static int requestCount() { return placement == null ? 0 : placement.requests; }

    /**
     * As with Interstitial, setRewardedListener must come first, or the placement is still null.
     */
    public static void request(String placementId) { placement.request(placementId); }

    public static boolean isAvailable(String placementId) { return placement != null && placement.isAvailable(placementId); }

    public static void show(String placementId, Activity activity) { placement.show(placementId, activity); }
}
