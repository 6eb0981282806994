package com.android.billingclient.api;

/** Stand-in for the Play Billing library's parameters of a consumption. */
public final class ConsumeParams extends PurchaseTokenParams {
    private ConsumeParams(String purchaseToken) {
        super(purchaseToken);
    }

    public static Builder<ConsumeParams> newBuilder() { return new Builder<>(ConsumeParams::new); }
}
