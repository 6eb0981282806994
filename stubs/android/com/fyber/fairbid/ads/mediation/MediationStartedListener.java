package com.fyber.fairbid.ads.mediation;

/** Stand-in for the FairBid ads SDK's listener of mediated networks starting. */
public interface MediationStartedListener {
    void onNetworkStarted(MediatedNetwork network);

    void onNetworkFailedToStart(MediatedNetwork network, String message);
}
