/*
 * Keeps one BillingClient for the game's one-time products and reports prices and purchases back
 * to the game. getInstance creates the singleton, which starts connecting at once, and on every
 * call it stores the current product lists. Product details are queried once both a successful
 * connection and a non-empty list exist, and the details map they fill is what launchBillingFlow
 * needs before anything can be bought. Purchases from onPurchasesUpdated or from a purchase query
 * pass through handlePurchase. handlePurchase records each token so that the game can later call
 * consumeInappPurchase.
 */
package org.qtproject.qt.android.bindings;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Links the Play Billing library to the game. Prices, completed purchases and restored purchases
 * go back through MyGoogleInApp's native setSendPrices, setSendPurchaseResult and
 * setSendRestoreInfo. The game sells one-time products only: MyGoogleInApp passes no
 * subscriptions, so the subscription list is not used.
 */
public class BillingDataSource implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Created on the first getInstance call and never replaced, so the client keeps the
     * Application passed that first time.
     */
    private static BillingDataSource sInstance = null;

    /**
     * Built with this object as both purchases listener and connection listener, so purchase
     * results and connection state both come back here.
     */
    private final BillingClient billingClient;
    private String[] inappProducts = {};
    /**
     * Ids that are consumed after the game grants them instead of being acknowledged; matched with
     * List.contains, so an id must match exactly.
     */
    private List<String> consumableProducts = Collections.emptyList();
    /**
     * Keyed by product id and filled only from a successful details query; launchBillingFlow
     * refuses any id missing here.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    /** Token of each owned purchase, by product id, kept until it is consumed. */
    private final Map<String, String> purchaseTokens = new HashMap<>();
    /**
     * Tokens already reported to the game. Set.add returning false stops a purchase seen both in
     * onPurchasesUpdated and in a later query from being reported twice. Entries are never
     * removed.
     */
    private final Set<String> handledTokens = new HashSet<>();
    /**
     * Written only by the two connection callbacks; while false, both query methods return at
     * once.
     */
    private boolean connected = false;

    private BillingDataSource(Application application) {
        // Pending purchases are allowed; they still reach onPurchasesUpdated, but handlePurchase
        // ignores them until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        // Connecting is asynchronous. Whichever comes second, the setup result or the product
        // lists, makes the query that takes effect, because queryProductDetails returns early
        // while either is missing.
        billingClient.startConnection(this);
    }

    /**
     * Called on every refresh with the product lists of that moment; a change of lists queries the
     * products again.
     */
    public static synchronized BillingDataSource getInstance(Application application, String[] inappProducts,
            String[] subscriptionProducts, String[] consumableProducts) {
        // Runs under the class lock because the method is static synchronized, so two first calls
        // cannot build two clients.
        if (sInstance == null) {
            sInstance = new BillingDataSource(application);
        }
        // Runs on every call, not only the first, so a new set of ids passed later triggers a
        // fresh details query.
        sInstance.setProducts(inappProducts, consumableProducts);
        return sInstance;
    }

    private void setProducts(String[] inapp, String[] consumables) {
        // Compares content in order: the same two ids in the same order skip the query, while the
        // same ids reordered count as a change and query again.
        if (Arrays.equals(inapp, inappProducts) && consumableProducts.equals(Arrays.asList(consumables))) {
            return;
        }
        // The arrays are cloned, so later changes to the caller's arrays do not alter the stored
        // lists.
        inappProducts = inapp.clone();
        consumableProducts = Arrays.asList(consumables.clone());
        queryProductDetails();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i(MyConstants.LOG_TAG, "BillingDataSource onBillingSetupFinished " + billingResult.getResponseCode());
        // Only OK counts as connected; with any other code the flag goes false and the query on
        // the next line returns at once.
        connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        queryProductDetails();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.i(MyConstants.LOG_TAG, "BillingDataSource onBillingServiceDisconnected");
        // Queries stay off until onBillingSetupFinished reports OK again.
        connected = false;
    }

    /** Queries the details of the known products and sends all their prices in one string. */
    private void queryProductDetails() {
        // Nothing is queried or sent while disconnected or before any ids are known.
        if (!connected || inappProducts.length == 0) { return; }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : inappProducts) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            (billingResult, detailsList) -> {
                // On failure the earlier details stay in the map and no price string is sent.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(MyConstants.LOG_TAG, "BillingDataSource product details: " + billingResult.getDebugMessage());
                    return;
                }
                // Each entry is "id:price" and entries are joined with ";" in the order of the
                // result. For noads at $1.99 and gold100 at $0.99 the game receives
                // "noads:$1.99;gold100:$0.99".
                List<String> prices = new ArrayList<>();
                for (ProductDetails details : detailsList) {
                    // Existing entries are overwritten but never removed, so an id dropped from a
                    // later list keeps its last details here.
                    productDetails.put(details.getProductId(), details);
                    prices.add(details.getProductId() + ":" + details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }
                MyGoogleInApp.setSendPrices(String.join(";", prices));
            });
    }

    public void launchBillingFlow(Activity activity, String productId) {
        // Null until a successful details query has returned this id.
        ProductDetails details = productDetails.get(productId);
        if (details == null) {
            Log.w(MyConstants.LOG_TAG, "BillingDataSource unknown product " + productId);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
            .build();
        // The result only tells whether the flow started; the purchase itself comes back later
        // through onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        Log.i(MyConstants.LOG_TAG, "BillingDataSource launchBillingFlow " + productId + ": " + result.getResponseCode());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or OK with no list, is logged and sends nothing to the game.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.i(MyConstants.LOG_TAG, "BillingDataSource no purchase: " + billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    /**
     * Sends a completed purchase to the game once. A non-consumable is acknowledged; a consumable
     * stays owned until consumeInappPurchase.
     */
    private void handlePurchase(Purchase purchase) {
        // A pending purchase is skipped without marking its token, so a later query that sees it
        // as PURCHASED still reports it.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) { return; }
        // The token is marked before anything is sent, so a purchase seen again, for example by
        // the resume query after onPurchasesUpdated, is skipped.
        if (!handledTokens.add(purchase.getPurchaseToken())) { return; }
        boolean consumable = false;
        // Every product in the purchase is mapped to the same token and reported once. A single
        // consumable product is enough to skip acknowledging the whole purchase.
        for (String productId : purchase.getProducts()) {
            purchaseTokens.put(productId, purchase.getPurchaseToken());
            consumable |= consumableProducts.contains(productId);
            MyGoogleInApp.setSendPurchaseResult(productId);
        }
        // Consumables are not acknowledged here; in Play Billing, consuming a purchase also
        // acknowledges it.
        if (!consumable && !purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                billingResult -> Log.i(MyConstants.LOG_TAG, "BillingDataSource acknowledged: " + billingResult.getResponseCode()));
        }
    }

    /** Called once the game has granted the product: a consumable is consumed so that it can be bought again. */
    public void consumeInappPurchase(String productId) {
        // Nothing happens for a non-consumable or for a product with no recorded token, so a call
        // for noads leaves that purchase owned.
        String purchaseToken = purchaseTokens.get(productId);
        if (purchaseToken == null || !consumableProducts.contains(productId)) { return; }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(),
            (billingResult, token) -> {
                Log.i(MyConstants.LOG_TAG, "BillingDataSource consumed " + productId + ": " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The token is dropped only on OK. After a failure it stays, and a later call
                    // for the same product tries again with it.
                    purchaseTokens.remove(productId);
                }
            });
    }

    /** Sends each owned non-consumable to the game; an owned consumable is still to be granted, on resume. */
    public void restorePurchases() {
        queryPurchases(true);
    }

    /** Handles the owned purchases that were not handled yet, such as those completed while paused. */
    public void resume() {
        queryPurchases(false);
    }

    /**
     * With restore true, owned non-consumables are only reported through setSendRestoreInfo,
     * leaving handledTokens and purchaseTokens untouched. With false, every owned purchase goes
     * through handlePurchase, which skips pending and already handled ones.
     */
    private void queryPurchases(boolean restore) {
        if (!connected) { return; }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            (billingResult, purchases) -> {
                // A failed query is dropped silently; the next resume or restore queries again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) { return; }
                for (Purchase purchase : purchases) {
                    if (!restore) {
                        handlePurchase(purchase);
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (String productId : purchase.getProducts()) {
                            // For owned noads and gold100, only noads is sent.
                            if (!consumableProducts.contains(productId)) MyGoogleInApp.setSendRestoreInfo(productId);
                        }
                    }
                }
            });
    }
}
