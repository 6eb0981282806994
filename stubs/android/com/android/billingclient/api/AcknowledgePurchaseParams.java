package com.android.billingclient.api;

/** Stand-in for the Play Billing library's parameters of an acknowledgement. */
public final class AcknowledgePurchaseParams extends PurchaseTokenParams {
    private AcknowledgePurchaseParams(String purchaseToken) {
        super(purchaseToken);
    }

    public static Builder<AcknowledgePurchaseParams> newBuilder() { return new Builder<>(AcknowledgePurchaseParams::new); }
}
