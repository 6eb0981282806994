package com.android.billingclient.api;

import java.util.function.Function;

/**
 * Stand-in for the Play Billing library's parameters of a call about one purchase, named by its
 * token: acknowledgement and consumption.
 */
public class PurchaseTokenParams {
    /**
     * In the library, AcknowledgePurchaseParams and ConsumeParams have separate builders and no
     * shared base.
     */
    final String purchaseToken;

    PurchaseTokenParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static final class Builder<P extends PurchaseTokenParams> {
        private final Function<String, P> create;
        private String purchaseToken;

        Builder(Function<String, P> create) {
            this.create = create;
        }

        public Builder<P> setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        public P build() { return create.apply(purchaseToken); }
    }
}
