package com.talmevan.yoga.google.billingutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Stands in for the Google Play billing service, which this build does not have. Setup works, an
 * inventory query finds no purchases and no prices, and every purchase flow ends in failure, so
 * the user stays unpaid. Only a test's own call to recordPurchaseForTest adds an owned item.
 * Every listener is called before the method that was given it returns.
 */
public class BillingHelper {

    private static final List<Purchase> testPurchases = new ArrayList<>();

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface ConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
    }

    /**
     * The key would verify signed purchases; with no store there is nothing to verify.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the next inventory queries list this item as owned until it is consumed.
     */
    public static void recordPurchaseForTest(String itemType, String sku) {
        testPurchases.add(new Purchase(itemType, sku, ""));
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK, "Setup successful."));
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    /**
     * With querySkuDetails each SKU gets its details without a price, so callers show their
     * default prices.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, QueryInventoryListener listener) {
        BillingInventory inventory = new BillingInventory();
        for (Purchase purchase : testPurchases) {
            inventory.purchaseMap.put(purchase.getSku(), purchase);
        }
        if (querySkuDetails && skus != null) {
            for (String sku : skus) {
                try {
                    inventory.skuMap.put(sku, new SkuDetails("inapp", new JSONObject().put("productId", sku).toString()));
                } catch (JSONException e) {
                    Timber.e(e, "SKU details for %s", sku);
                }
            }
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String extraData) {
        launchPurchaseFlowOfType(activity, sku, "inapp", requestCode, listener, extraData);
    }

    public void launchPurchaseFlowOfType(Activity activity, String sku, String itemType, int requestCode,
                                         PurchaseFinishedListener listener, String extraData) {
        Timber.w("No store to buy %s (%s) from", sku, itemType);
        listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_BILLING_UNAVAILABLE, "Purchases are not available on this device."), null);
    }

    /**
     * No purchase flow starts an activity, so no activity result is the helper's.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, consume(purchase));
    }

    public void consumeAllAsync(List<Purchase> purchases, ConsumeMultiFinishedListener listener) {
        List<BillingResult> results = new ArrayList<>();
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        listener.onConsumeMultiFinished(purchases, results);
    }

    private BillingResult consume(Purchase purchase) {
        if (testPurchases.remove(purchase)) {
            return new BillingResult(BillingResult.RESPONSE_OK, "Successfully consumed sku: " + purchase.getSku());
        }
        return new BillingResult(BillingResult.RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + purchase);
    }
}
