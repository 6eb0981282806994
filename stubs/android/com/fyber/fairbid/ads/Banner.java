package com.fyber.fairbid.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;

/**
 * Stand-in for the FairBid ads SDK's banner: show puts one plain ad view (320x50, a solid colour)
 * into the options' container and reports onLoad the first time and onShow, posted to the main
 * looper. Showing a banner that is already shown does nothing; hide and destroy take it away.
 */
public final class Banner {
    private static BannerListener listener;
    private static View adView;
    private static boolean shown;

    private Banner() {}

    public static void setBannerListener(BannerListener bannerListener) { listener = bannerListener; }

    public static void show(String placementId, BannerOptions options, Activity activity) {
        if (shown) return;
        shown = true;
        boolean loaded = adView == null;
        if (loaded) {
            adView = new View(activity);
            // The ad is a plain 320x50 coloured view made here. The SDK fetches a banner from an
            // ad network before onLoad.
            adView.setBackgroundColor(Color.rgb(0xff, 0x8f, 0x00));
            options.getContainer().addView(adView, new FrameLayout.LayoutParams(320, 50));
        }
        adView.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onRequestStart(placementId, "BANNER-" + placementId);
            if (loaded) listener.onLoad(placementId);
            listener.onShow(placementId, new ImpressionData(ImpressionData.PlacementType.BANNER, placementId));
        });
    }

    public static void hide(String placementId) {
        shown = false;
        if (adView != null) adView.setVisibility(View.GONE);
    }

    public static void destroy(String placementId) {
        hide(placementId);
        if (adView != null && adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
    }
}
