/*
 * Checks the game-facing billing calls in MyGoogleInApp against BillingDataSource. Prices are sent
 * as one string. Unknown or unpaid purchases send nothing, and consumables can be bought again
 * only after notifySuccess. Restore reports owned non-consumables only. Products and prices are
 * registered on BillingClient before init, and buy lets the next billing flow complete as paid.
 */
package org.qtproject.qt.android.bindings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import java.util.Arrays;
import org.junit.Test;

public class MyGoogleInAppTest extends GameTestBase {
    private void openStore() {
        // Registered before init so that the details query made by requestInAppInfo returns these
        // prices.
        BillingClient.addProduct("noads", "$1.99");
        BillingClient.addProduct("gold100", "$0.99");
        MyGoogleInApp.initGoogleInApp();
        // Ids are separated by ";"; the tests expect gold100 to be counted as consumable.
        MyGoogleInApp.requestInAppInfo("noads;gold100");
    }

    private void buy(String id) {
        // Without this, a purchase call leaves the flow unpaid and nothing reaches the game.
        BillingClient.payNextFlow();
        MyGoogleInApp.purchase(id);
    }

    @Test
    public void requestInAppInfoSendsThePricesAndCountsGoldAsConsumable() {
        openStore();
        assertEquals(Arrays.asList("noads:$1.99;gold100:$0.99"), GameNativeSide.sent("setSendPrices"));
        assertArrayEquals(new String[] {"gold100"}, MyGoogleInApp.consumables);
    }

    @Test
    public void requestInAppInfoBeforeInitDoesNothing() {
        BillingClient.addProduct("noads", "$1.99");
        MyGoogleInApp.requestInAppInfo("noads");
        // Without init, no billing source exists and no call of any kind is sent.
        assertNull(MyGoogleInApp.billingDataSource);
        assertTrue(GameNativeSide.sent.isEmpty());
    }

    @Test
    public void anUnknownOrUnpaidPurchaseSendsNothing() {
        openStore();
        // gems has no details, so launchBillingFlow returns early; the noads flow is not paid.
        MyGoogleInApp.purchase("gems");
        MyGoogleInApp.purchase("noads");
        assertTrue(GameNativeSide.sent("setSendPurchaseResult").isEmpty());
    }

    @Test
    public void aPaidPurchaseReachesTheGame() {
        openStore();
        buy("noads");
        assertEquals(Arrays.asList("noads"), GameNativeSide.sent("setSendPurchaseResult"));
    }

    @Test
    public void notifySuccessConsumesAConsumableButANonConsumableStaysOwned() {
        openStore();
        buy("gold100");
        buy("gold100");
        // The second buy of the unconsumed gold100 sends nothing, so only one result exists.
        assertEquals("not yet consumed", 1, GameNativeSide.sent("setSendPurchaseResult").size());
        // Consumes gold100, so the next buy is reported again.
        MyGoogleInApp.notifySuccess("gold100");
        buy("gold100");
        assertEquals(Arrays.asList("gold100", "gold100"), GameNativeSide.sent("setSendPurchaseResult"));

        buy("noads");
        // noads is not consumable, so notifySuccess keeps it owned and the later buy sends
        // nothing.
        MyGoogleInApp.notifySuccess("noads");
        buy("noads");
        assertEquals(Arrays.asList("gold100", "gold100", "noads"), GameNativeSide.sent("setSendPurchaseResult"));
    }

    @Test
    public void restorePurchasesSendsEachOwnedNonConsumable() {
        openStore();
        MyGoogleInApp.restorePurchases();
        // Nothing is owned yet, so restore sends nothing.
        assertTrue(GameNativeSide.sent("setSendRestoreInfo").isEmpty());

        buy("noads");
        buy("gold100");
        MyGoogleInApp.restorePurchases();
        // gold100 is owned but consumable, so only noads is restored.
        assertEquals(Arrays.asList("noads"), GameNativeSide.sent("setSendRestoreInfo"));
    }
}
