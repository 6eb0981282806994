package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

/**
 * Stand-in for the FairBid ads SDK's full-screen placements. A request is filled once the SDK has
 * started, unless a test's own call made it go unfilled; the answer is posted to the main looper,
 * as an SDK callback would come. A shown ad is used up.
 */
final class FullscreenPlacement {
    private final ImpressionData.PlacementType type;
    FullscreenListener listener;
    private String availableId;
    boolean nextRequestUnfilled;

    FullscreenPlacement(ImpressionData.PlacementType type, FullscreenListener listener) {
        this.type = type;
        this.listener = listener;
    }

    void request(String placementId) {
        listener.onRequestStart(placementId, type + "-" + placementId);
        boolean filled = FairBid.hasStarted() && !nextRequestUnfilled;
        nextRequestUnfilled = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            availableId = filled ? placementId : null;
            if (filled) listener.onAvailable(placementId);
            else listener.onUnavailable(placementId);
        });
    }

    boolean isAvailable(String placementId) { return placementId.equals(availableId); }

    void show(String placementId, Activity activity) {
        ImpressionData impression = new ImpressionData(type, placementId);
        if (!isAvailable(placementId)) {
            listener.onShowFailure(placementId, impression);
            return;
        }
        availableId = null;
        listener.onShow(placementId, impression);
        if (listener instanceof RewardedListener) ((RewardedListener) listener).onCompletion(placementId, true);
        listener.onHide(placementId);
    }
}
