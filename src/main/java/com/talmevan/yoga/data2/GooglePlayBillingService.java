/*
 * Wraps a BillingHelper to sell kriya points as consumable in-app items and premium access as
 * subscriptions. The constructor starts setup, and on success queries the inventory for every SKU;
 * the inventory callback stores the result, works out premium status and consumes any in-app
 * purchase still owned. buyKriyaPoints and subscribe both launch a purchase flow that ends in
 * purchaseListener. That listener either consumes the item, which credits points in
 * consumeListener, or records the subscription type. Outcomes reach the UI as MessageEvents on the
 * EventBus. The setup flags written by the callbacks are what isReady reads.
 */
package com.talmevan.yoga.data2;

import android.app.Activity;
import android.content.Context;

import com.talmevan.yoga.constants.InAppPurchasesEnum;
import com.talmevan.yoga.events.EventBus;
import com.talmevan.yoga.events.MessageEvent;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.google.billingutil.BillingHelper;
import com.talmevan.yoga.google.billingutil.BillingInventory;
import com.talmevan.yoga.google.billingutil.BillingResult;
import com.talmevan.yoga.google.billingutil.Purchase;
import com.calvora.analytics.AnalyticsTracker;

import java.util.List;

import timber.log.Timber;

public class GooglePlayBillingService implements BillingService {

  private BillingHelper billingHelper;
  private boolean premium = false;
  private BillingInventory inventory;
  /**
   * Set true when setup fails or when the inventory query succeeds. It stays false if setup
   * succeeds but the inventory query fails, so isReady then keeps logging.
   */
  private boolean setupFinished = false;
  /**
   * True as soon as setup succeeds, before the inventory query returns, so isReady can report true
   * while getInventory is still null.
   */
  private boolean setupSucceeded = false;

  private BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
    @Override
    public void onQueryInventoryFinished(BillingResult result, BillingInventory billingInventory) {
      Timber.d("Query inventory finished.");

      // Every callback returns early when no helper is set, so no further billing calls are made
      // on a null helper.
      if (billingHelper == null) {
        return;
      }

      if (result.isFailure()) {
        AnalyticsTracker.logErrorEvent("queryInventoryFailed", result.toString());
        return;
      }

      Timber.d("Query inventory was successful.");
      Timber.v("Inventory - %s", billingInventory);
      // Do we have the premium upgrade?
      inventory = billingInventory;
      // Premium holds when either the monthly or the yearly subscription purchase is present and
      // passes verifyPurchase.
      Purchase monthlySub = billingInventory.getPurchase(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getSku());
      Purchase yearlySub = billingInventory.getPurchase(InAppPurchasesEnum.YEARLY_SUBSCRIPTION.getSku());
      premium = (monthlySub != null && verifyPurchase(monthlySub))
          || (yearlySub != null && verifyPurchase(yearlySub));
      Timber.d("Device user is %s", premium ? "PREMIUM" : "NOT PREMIUM");
      setupFinished = true;

      // An "inapp" purchase still owned at startup was never consumed. Consuming it lets the same
      // item be bought again.
      List<Purchase> purchaseList = billingInventory.getPurchasesOfType("inapp");
      if (purchaseList != null && purchaseList.size() > 0) {
        Timber.w(
            "We have a kriya point purchase which has not been consumed yet. Consuming it now!");

        AnalyticsTracker.logErrorEvent("googlePlayConsumptionProblem", "inAppPurchasesInitialCheck: " + purchaseList.toString());

        // Results go to consumeMultiListener, which only logs them; no kriya points are added on
        // this path.
        billingHelper.consumeAllAsync(purchaseList, consumeMultiListener);
      }
    }
  };

  private BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
      Timber.d("Purchase finished: %s, purchase: %s", result, purchase);

      if (billingHelper == null) {
        return;
      }

      // A failed or cancelled flow sends a failure MessageEvent with a user-facing message, and
      // nothing is consumed or saved.
      if (result.isFailure()) {
        AnalyticsTracker.logWarning("googlePlayPurchaseProblem", "inAppPurchaseByUser: " + result.toString());
        MessageEvent me = new MessageEvent();
        me.setMessage("Sorry, we are unable to complete your purchase.");
        me.setSuccess(false);
        EventBus.getInstance().notifyObservers(me);
        return;
      }

      if (!verifyPurchase(purchase)) {
        AnalyticsTracker.logErrorEvent("googlePlayPurchase-verifyPayload", "inAppPurchaseByUser: Payload verification failure.");
        MessageEvent me = new MessageEvent();
        me.setMessage("Error purchasing. Authenticity verification failed.");
        me.setSuccess(false);
        EventBus.getInstance().notifyObservers(me);
        return;
      }

      AnalyticsTracker.logSuccessData("googlePlayPurchaseSuccess", purchase.toString());

      // Consumable "inapp" items are consumed first, and points are credited only in
      // consumeListener. Any other item type is treated as a subscription and saved straight away.
      if (purchase.getItemType().equals("inapp")) {
        Timber.d("Inapp purchase successful. Consuming it.");
        billingHelper.consumeAsync(purchase, consumeListener);
      } else {
        Timber.d("Subscription purchase successful.");
        FirebaseWriter.saveSubscriptionType(getPurchaseType(purchase));
        MessageEvent me = new MessageEvent();
        me.setMessage("Thank you for becoming a premium user!");
        me.setSuccess(true);
        EventBus.getInstance().notifyObservers(me);
      }
    }
  };

  private BillingHelper.ConsumeMultiFinishedListener consumeMultiListener = new BillingHelper.ConsumeMultiFinishedListener() {
    @Override
    public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) {
      Timber.d("Consumption of multiple purchases finished");

      if (billingHelper == null) {
        return;
      }

      // Only the results list is read; each entry is logged as success or as an analytics error.
      for (BillingResult result: results) {
        if (result.isSuccess()) {
            Timber.d(result.getMessage());
        } else {
            AnalyticsTracker.logErrorEvent("googlePlayConsumptionFailed", "mConsumeMultiFinishedListener" + result.toString());
        }
      }
      Timber.d("End consumption flow.");
    }
  };

  private BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
      Timber.d("Consumption finished. Purchase: %s, result: %s", purchase, result);

      if (billingHelper == null) {
        return;
      }

      // Points are credited and a success event is posted whenever purchase is non-null,
      // independent of the result check below. The result only decides what gets logged.
      if (purchase != null) {
        // The SKU is mapped back to its enum entry to look up how many kriya points it grants.
        FirebaseWriter.addKriyaPts(InAppPurchasesEnum.fromSku(purchase.getSku()).getKriyaPoints());
        EventBus.getInstance().notifyObservers(new MessageEvent(true));
      } else {
        AnalyticsTracker.logErrorEvent("googlePlayConsumptionFailed", "purchase is null -" + result.toString());
      }

      if (result.isSuccess()) {
        Timber.d("Consumption successful.");
      } else {
        AnalyticsTracker.logErrorEvent("googlePlayConsumptionFailed", "userClick - " + result.toString());
      }
    }
  };


  /**
   * Returns 1 for the monthly subscription SKU and 2 for any other SKU, so the yearly subscription
   * also gets 2.
   */
  private int getPurchaseType(Purchase purchase) {
    if (purchase.getSku().equals(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getSku())) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public BillingHelper getHelper() {
    return billingHelper;
  }

  public GooglePlayBillingService(Context context) {
    Timber.d("Google play billing initial setup start.");
    billingHelper = new BillingHelper(context,
        "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER"
    );

    // Setup completes asynchronously, so a purchase call made before the callback runs meets an
    // unfinished helper; callers should check isReady first.
    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
      @Override
      public void onSetupFinished(BillingResult result) {
        // On failure both flags are set, so isReady returns false from then on without logging the
        // incomplete-setup error.
        if (result.isFailure()) {
          AnalyticsTracker.logWarning("googlePlayNotSupported", "initialSetup - " + result.toString());
          setupFinished = true;
          setupSucceeded = false;
          return;
        }

        Timber.d("Setup successful. We can query the inventory now.");
        setupSucceeded = true;

        if (billingHelper == null) {
          return;
        }

        // The inventory query is chained here because it needs a successful setup; it covers all
        // SKUs, so both subscriptions and in-app items are seen.
        billingHelper.queryInventoryAsync(true, InAppPurchasesEnum.getAllSkus(), inventoryListener);
      }
    });
  }

  @Override
  public void subscribe(InAppPurchasesEnum item, final Activity activity) {
    // Devices without subscription support get a failure MessageEvent, and no purchase flow is
    // started.
    if (!billingHelper.subscriptionsSupported()) {
      AnalyticsTracker.logWarning("googlePlayNotSupported", "subscriptions");
      MessageEvent me = new MessageEvent();
      me.setSuccess(false);
      me.setMessage("Google Play subscriptions not supported on your device. Sorry!");
      EventBus.getInstance().notifyObservers(me);
      return;
    }

    Timber.d("Launching purchase flow. Converting user to subscription.");
    // The purchase type is "subs" with an empty payload. The request code matches the one in
    // buyKriyaPoints, and both flows report to purchaseListener.
    billingHelper.launchPurchaseFlowOfType(activity, item.getSku(), "subs", 10001, purchaseListener, "");
  }

  public boolean verifyPurchase(Purchase purchase) {
    purchase.getDeveloperPayload();
    return true;
  }

  @Override
  public BillingInventory getInventory() {
    return inventory;
  }

  @Override
  public void buyKriyaPoints(InAppPurchasesEnum item, Activity activity) {
    Timber.d("Purchase kriya points button clicked.");
    // Unlike subscribe, no support check is made before launching, and the result also lands in
    // purchaseListener.
    billingHelper.launchPurchaseFlow(activity, item.getSku(), 10001, purchaseListener, "");
  }

  @Override
  public boolean isReady() {
    // Calling this before setup has finished logs an analytics error, but still returns the
    // current success flag.
    if (!setupFinished) {
      AnalyticsTracker.logErrorEvent("googlePlaySetupIncomplete", "");
    }
    return setupSucceeded;
  }
}
