package com.fyber.fairbid.ads;

/** Stand-in for the callbacks that the FairBid ads SDK's interstitial and rewarded ads share. */
public interface FullscreenListener {
    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onRequestStart(String placementId, String requestId);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);
}
