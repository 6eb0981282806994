/*
 * Bridges native code to Google Play Billing through BillingDataSource. requestInAppInfo takes the
 * product list, marks the consumables and rebuilds the billing source on the UI thread; purchase,
 * restorePurchases and notifySuccess each rebuild it again before use. The native methods form the
 * reverse path and are implemented in the native library.
 */
package org.qtproject.qt.android.bindings;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyGoogleInApp {
    public static MyGoogleInApp m_instance = null;
    public static BillingDataSource billingDataSource = null;
    public static String[] allProducts = {};
    public static String[] consumables = {};

    public static void initGoogleInApp() {
        if (m_instance==null) {
            m_instance = new MyGoogleInApp();
        }
        Log.i(MyConstants.LOG_TAG, "onInitGoogleInApp");
    }

    public static void requestInAppInfo(String productIds) {
        Log.i(MyConstants.LOG_TAG, "requestInAppInfo: "+productIds);
        // Ignored until initGoogleInApp has run.
        if (m_instance==null) { return; }
        // Ids are separated by semicolons, and any id containing "gold" is treated as consumable,
        // e.g. "gold_100;noads" gives allProducts [gold_100, noads] and consumables [gold_100].
        allProducts = productIds.split(";");

        List<String> consumablesList = new ArrayList<>();
        for (String productId : allProducts) {
            if (productId.indexOf("gold")>=0) {
                consumablesList.add(productId);
            }
        }
        consumables = consumablesList.toArray(new String[0]);
        Log.i(MyConstants.LOG_TAG, "GBPL6 requestInAppInfo(consumables): " + String.join(",", consumables));

        refreshBillingDataSource();
    }

    public static void refreshBillingDataSource() {
        MyQtActivity.m_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(MyConstants.LOG_TAG, "refreshBillingDataSource!!!");
                billingDataSource = BillingDataSource.getInstance(MyQtActivity.m_instance.getApplication(), allProducts, new String[0], consumables); 
            }
        });
    }

    public static void restorePurchases() {
        Log.i(MyConstants.LOG_TAG, "restorePurchases!!!");
        refreshBillingDataSource();
        // runOnUiThread runs the refresh at once only when already on the UI thread; otherwise it
        // is queued, so this check sees the source from an earlier refresh and returns if none
        // exists yet.
        if (billingDataSource==null) { return; }
        billingDataSource.restorePurchases();
    }

    public static void purchase(String id) {
        refreshBillingDataSource();
        if (billingDataSource==null) { return; }
        billingDataSource.launchBillingFlow(MyQtActivity.m_instance, id);
    }

    public native static void setSendPrices(String prices);
    public native static void setSendPurchaseResult(String id);
    public native static void setSendRestoreInfo(String id);

    public static void notifySuccess(String id) {
        refreshBillingDataSource();
        if (billingDataSource==null) { return; }
        Log.i(MyConstants.LOG_TAG, "notifySuccess " + id);
        billingDataSource.consumeInappPurchase(id);
    }
}
