package com.android.billingclient.api;

/** Stand-in for the Play Billing library's parameters of an acknowledgement. */
public final class AcknowledgePurchaseParams extends PurchaseTokenParams {
    private AcknowledgePurchaseParams(String purchaseToken) {
        super(purchaseToken);
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        public AcknowledgePurchaseParams build() { return new AcknowledgePurchaseParams(purchaseToken); }
    }
}
