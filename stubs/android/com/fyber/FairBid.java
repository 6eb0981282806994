package com.fyber;

import android.app.Activity;
import android.util.Log;

import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;

/**
 * Plain stand-in for the FairBid ads SDK, which is on no registry here: start keeps the app id and
 * reports its one mediated network as started. No ad network is reached.
 */
public final class FairBid {
    private static String startedAppId;
    private final String appId;
    private MediationStartedListener mediationStartedListener;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) { return new FairBid(appId); }

    /**
     * enableLogs and disableAutoRequesting change nothing here. In the SDK, they turn on logging
     * and stop the SDK's own ad requests.
     */
    public FairBid enableLogs() { return this; }

    public FairBid disableAutoRequesting() { return this; }

    public FairBid withMediationStartedListener(MediationStartedListener listener) {
        mediationStartedListener = listener;
        return this;
    }

    public void start(Activity activity) {
        Log.d("FairBid", "start " + appId);
        startedAppId = appId;
        if (mediationStartedListener != null) {
            mediationStartedListener.onNetworkStarted(new MediatedNetwork("stand-in", "1.0"));
        }
    }

    /** The app id that the SDK was started with, or null before start. */
    public static String getStartedAppId() { return startedAppId; }

    public static boolean hasStarted() { return startedAppId != null; }

    public static final class Settings {
        private static boolean muted;

        private Settings() {}

        public static void setMuted(boolean mute) { muted = mute; }

        public static boolean isMuted() { return muted; }
    }
}
