package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

/**
 * Stand-in for the FairBid ads SDK's full-screen placements. A request is filled once the SDK has
 * started, unless a test's own call made it go unfilled; the answer is posted to the main looper,
 * as an SDK callback would come. A shown ad is used up: onShow comes at once, and the user's
 * reward and closing of the ad come later, posted. A show fails at once when no ad is available
 * or a test's own call made it fail.
 */
final class FullscreenPlacement {
    private final ImpressionData.PlacementType type;
    FullscreenListener listener;
    private String availableId;
    int unfilledRequests;
    boolean failNextShow;
    int requests;

    FullscreenPlacement(ImpressionData.PlacementType type, FullscreenListener listener) {
        this.type = type;
        this.listener = listener;
    }

    void request(String placementId) {
        listener.onRequestStart(placementId, type + "-" + placementId);
        requests++;
        boolean filled = FairBid.hasStarted() && unfilledRequests == 0;
        if (unfilledRequests > 0) unfilledRequests--;
        new Handler(Looper.getMainLooper()).post(() -> {
            availableId = filled ? placementId : null;
            if (filled) listener.onAvailable(placementId);
            else listener.onUnavailable(placementId);
        });
    }

    boolean isAvailable(String placementId) { return placementId.equals(availableId); }

    void show(String placementId, Activity activity) {
        ImpressionData impression = new ImpressionData(type, placementId);
        if (!isAvailable(placementId) || failNextShow) {
            failNextShow = false;
            listener.onShowFailure(placementId, impression);
            return;
        }
        availableId = null;
        listener.onShow(placementId, impression);
        new Handler(Looper.getMainLooper()).post(() -> {
            // The user is always reported as rewarded here. In the SDK, onCompletion passes false
            // when the user does not finish the ad.
            if (listener instanceof RewardedListener) ((RewardedListener) listener).onCompletion(placementId, true);
            listener.onHide(placementId);
        });
    }
}
