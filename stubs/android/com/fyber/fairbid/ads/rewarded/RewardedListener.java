package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.FullscreenListener;

/** Stand-in for the FairBid ads SDK's rewarded callbacks. */
public interface RewardedListener extends FullscreenListener {
    void onCompletion(String placementId, boolean userRewarded);
}
