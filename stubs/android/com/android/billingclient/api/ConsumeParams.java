package com.android.billingclient.api;

/** Stand-in for the Play Billing library's parameters of a consumption. */
public final class ConsumeParams extends PurchaseTokenParams {
    private ConsumeParams(String purchaseToken) {
        super(purchaseToken);
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        public ConsumeParams build() { return new ConsumeParams(purchaseToken); }
    }
}
