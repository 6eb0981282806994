package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.FullscreenListener;

/** Stand-in for the FairBid ads SDK's interstitial callbacks. */
public interface InterstitialListener extends FullscreenListener {
}
