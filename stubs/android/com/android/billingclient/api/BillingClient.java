package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the Play Billing library's client. It answers unpaid: its catalogue is empty
 * and nothing is owned until a test's own call adds a product, and a billing flow ends in
 * USER_CANCELED unless a test's own call made the next one pay. It connects at once and answers
 * each call before returning.
 */
public final class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {}
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    private static Map<String, String> catalogue;
    private static Map<String, Purchase> owned;
    private static boolean payNextFlow;
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the store sells this product at this price. */
    public static void addProduct(String productId, String formattedPrice) {
        if (catalogue == null) catalogue = new LinkedHashMap<>();
        catalogue.put(productId, formattedPrice);
    }

    /** A test's own call: the next billing flow is paid. */
    public static void payNextFlow() { payNextFlow = true; }

    private static Map<String, Purchase> owned() {
        if (owned == null) owned = new LinkedHashMap<>();
        return owned;
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "stand-in response " + responseCode);
    }

    /**
     * The context is ignored here, and build never checks that a listener was set. The library's
     * build throws when no listener is given.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * This stub calls back at once on the caller's thread and never reports a disconnect. The
     * library connects in the background and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /**
     * The answer comes before this returns, whereas the library answers asynchronously.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = catalogue == null ? null : catalogue.get(product.productId);
            if (price != null) details.add(new ProductDetails(product.productId, price));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /**
     * The library opens Play's purchase screen and reports the outcome later. Here the listener is
     * called before this returns, and it ends USER_CANCELED unless payNextFlow was set.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (owned().containsKey(productId)) return result(BillingResponseCode.ITEM_ALREADY_OWNED);
        if (!payNextFlow) {
            Log.d("BillingClient", "billing flow for " + productId + " ends unpaid");
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        payNextFlow = false;
        Purchase purchase = new Purchase(productId, "stand-in-token-" + (++purchaseCount));
        owned().put(productId, purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK);
    }

    private static Purchase ownedPurchase(String purchaseToken) {
        for (Purchase purchase : owned().values()) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        if (purchase != null) owned().remove(purchase.getProducts().get(0));
        responseListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned().values()));
    }
}
