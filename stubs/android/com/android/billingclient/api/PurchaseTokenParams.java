package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library's parameters of a call about one purchase, named by its
 * token: acknowledgement and consumption.
 */
public class PurchaseTokenParams {
    final String purchaseToken;

    PurchaseTokenParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
