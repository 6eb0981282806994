package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

/** Stand-in for the FairBid ads SDK's banner options: the container and adaptive sizing. */
public final class BannerOptions {
    private ViewGroup container;
    private boolean adaptive;

    public BannerOptions placeInContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
        return this;
    }

    public ViewGroup getContainer() { return container; }

    public boolean isAdaptive() { return adaptive; }
}
