/*
 * Exercises the billing layer where no purchase can succeed, plus one purchase that a test records
 * through a hook. A GooglePlayBillingService reports ready with an empty inventory, and each
 * purchase attempt posts a failure MessageEvent to the shared EventBus. The observer field
 * collects those events into events. The second test records a purchase on BillingHelper, queries
 * it back, then checks that constructing a GooglePlayBillingService leaves no in-app purchases for
 * a later query. EventBus is a process-wide singleton, so the observer is added mid-test and
 * removed after each test; otherwise it would keep collecting events from later tests.
 */
package com.talmevan.yoga.billing;

import android.app.Activity;
import android.content.Context;

import com.talmevan.yoga.constants.InAppPurchasesEnum;
import com.talmevan.yoga.data2.BillingService;
import com.talmevan.yoga.data2.GooglePlayBillingService;
import com.talmevan.yoga.events.EventBus;
import com.talmevan.yoga.events.MessageEvent;
import com.talmevan.yoga.google.billingutil.BillingHelper;
import com.talmevan.yoga.google.billingutil.BillingInventory;
import com.talmevan.yoga.google.billingutil.BillingResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MessageEvent> events = new ArrayList<>();
    /**
     * Appends every event the bus hands over, in arrival order; the cast assumes the bus only
     * carries MessageEvent objects.
     */
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable bus, Object event) {
            events.add((MessageEvent) event);
        }
    };

    @After
    public void stopObserving() {
        EventBus.getInstance().deleteObserver(observer);
    }

    @Test
    public void theUserStaysUnpaid() {
        BillingService billing = new GooglePlayBillingService(context);
        assertTrue(billing.isReady());
        BillingInventory inventory = billing.getInventory();
        // An unpaid user: no subscription purchase and no in-app purchases, and the SKU details
        // for a points pack exist but carry no price.
        assertNull(inventory.getPurchase(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getSku()));
        assertTrue(inventory.getPurchasesOfType("inapp").isEmpty());
        assertNull(inventory.getSkuDetails(InAppPurchasesEnum.KRIYA_POINTS_10.getSku()).getPrice());

        // Observing starts only here, so the two events counted below can only come from the two
        // purchase calls that follow.
        EventBus.getInstance().addObserver(observer);
        // Both purchase calls get no Activity, and the test expects each of them to return and
        // report through the bus rather than throw.
        Activity activity = null;
        billing.buyKriyaPoints(InAppPurchasesEnum.KRIYA_POINTS_30, activity);
        billing.subscribe(InAppPurchasesEnum.YEARLY_SUBSCRIPTION, activity);
        // One failure event per call; the count is checked with no looper idling in between, so
        // both calls must post synchronously.
        assertEquals(2, events.size());
        for (MessageEvent event : events) {
            assertFalse(event.isSuccess());
            assertEquals("Sorry, we are unable to complete your purchase.", event.getMessage());
        }
        // The helper declines a result with request code 10001, RESULT_OK and null data.
        assertFalse(billing.getHelper().handleResult(10001, Activity.RESULT_OK, null));
    }

    @Test
    public void aPurchaseATestRecordsIsConsumedAtSetup() {
        // Recorded before any helper exists, so the first query below should already see this
        // KRIYA_POINTS_10 purchase.
        BillingHelper.recordPurchaseForTest("inapp", InAppPurchasesEnum.KRIYA_POINTS_10.getSku());
        BillingHelper helper = new BillingHelper(context, "key");
        final List<BillingInventory> found = new ArrayList<>();
        // Each callback appends its inventory to found; reading found.get(0) right after the call
        // relies on the query answering synchronously.
        BillingHelper.QueryInventoryListener listener = new BillingHelper.QueryInventoryListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
                found.add(inventory);
            }
        };
        helper.queryInventoryAsync(false, null, listener);
        assertNotNull(found.get(0).getPurchase(InAppPurchasesEnum.KRIYA_POINTS_10.getSku()));

        // Only the constructor's side effect matters here, and the object is discarded; the next
        // query shows what it did to the recorded purchase.
        new GooglePlayBillingService(context);

        helper.queryInventoryAsync(false, null, listener);
        // The second inventory lands at index 1 and holds no in-app purchase, so setup consumed
        // the recorded one.
        assertTrue(found.get(1).getPurchasesOfType("inapp").isEmpty());
    }
}
