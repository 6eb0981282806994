package com.fyber.fairbid.ads.banner;

/** Stand-in for the FairBid ads SDK's banner error. */
public final class BannerError {
    private final String errorMessage;

    public BannerError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() { return errorMessage; }
}
