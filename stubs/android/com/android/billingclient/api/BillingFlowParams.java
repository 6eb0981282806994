/*
 * Keeps the chosen products for a billing flow; build here accepts a null or empty product list,
 * where Play Billing's builder throws.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's parameters of a billing flow. */
public final class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) {
        productDetailsParamsList = list;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            list = productDetailsParamsList;
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(list); }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails details) {
                productDetails = details;
                return this;
            }

            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails); }
        }
    }
}
