package com.android.billingclient.api;

/** Stand-in for the Play Billing library's listener of a consumption. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
