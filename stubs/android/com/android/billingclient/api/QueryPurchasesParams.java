package com.android.billingclient.api;

/** Stand-in for the Play Billing library's parameters of an owned purchases query. */
public final class QueryPurchasesParams {
    private QueryPurchasesParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        /**
         * The type is ignored; every owned purchase is returned.
         */
        public Builder setProductType(String type) { return this; }

        public QueryPurchasesParams build() { return new QueryPurchasesParams(); }
    }
}
