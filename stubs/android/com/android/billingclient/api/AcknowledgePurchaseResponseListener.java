package com.android.billingclient.api;

/** Stand-in for the Play Billing library's listener of an acknowledgement. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
