package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

/** Stand-in for the FairBid ads SDK's banner callbacks. */
public interface BannerListener {
    void onLoad(String placementId);

    void onError(String placementId, BannerError error);

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onRequestStart(String placementId, String requestId);
}
