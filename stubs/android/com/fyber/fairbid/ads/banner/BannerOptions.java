package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

/** Stand-in for the FairBid ads SDK's banner options: the container. The stand-in's ad has one size. */
public final class BannerOptions {
    private ViewGroup container;

    public BannerOptions placeInContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive) { return this; }

    public ViewGroup getContainer() { return container; }
}
