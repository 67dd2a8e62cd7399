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

import a.a.a_2;

public class GooglePlayBillingService implements BillingService {

  private BillingHelper billingHelper;
  private boolean premium = false;
  private BillingInventory inventory;
  private boolean setupFinished = false;
  private boolean setupSucceeded = false;

  private BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
    @Override
    public void onQueryInventoryFinished(BillingResult result, BillingInventory billingInventory) {
      a_2.b("Query inventory finished.");

      if (billingHelper == null) {
        return;
      }

      if (result.isFailure()) {
        AnalyticsTracker.logError("queryInventoryFailed", result.toString());
        return;
      }

      a_2.b("Query inventory was successful.");
      a_2.a("Inventory - %s", billingInventory);
      // Do we have the premium upgrade?
      inventory = billingInventory;
      Purchase monthlySub = billingInventory.getPurchase(InAppPurchasesEnum.MONTHLY_SUBSCRIPTION.getSku());
      Purchase yearlySub = billingInventory.getPurchase(InAppPurchasesEnum.YEARLY_SUBSCRIPTION.getSku());
      premium = (monthlySub != null && verifyPurchase(monthlySub))
          || (yearlySub != null && verifyPurchase(yearlySub));
      a_2.b("Device user is %s", premium ? "PREMIUM" : "NOT PREMIUM");
      setupFinished = true;

      List<Purchase> purchaseList = billingInventory.getPurchasesOfType("inapp");
      if (purchaseList != null && purchaseList.size() > 0) {
        a_2.d(
            "We have a kriya point purchase which has not been consumed yet. Consuming it now!");

        AnalyticsTracker.logError("googlePlayConsumptionProblem", "inAppPurchasesInitialCheck: " + purchaseList.toString());

        billingHelper.consumeAllAsync(purchaseList, consumeMultiListener);
      }
    }
  };

  private BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
      a_2.b("Purchase finished: %s, purchase: %s", result, purchase);

      if (billingHelper == null) {
        return;
      }

      if (result.isFailure()) {
        AnalyticsTracker.logWarning("googlePlayPurchaseProblem", "inAppPurchaseByUser: " + result.toString());
        MessageEvent me = new MessageEvent();
        me.setMessage("Sorry, we are unable to complete your purchase.");
        me.setSuccess(false);
        EventBus.getInstance().notifyObservers(me);
        return;
      }

      if (!verifyPurchase(purchase)) {
        AnalyticsTracker.logError("googlePlayPurchase-verifyPayload", "inAppPurchaseByUser: Payload verification failure.");
        MessageEvent me = new MessageEvent();
        me.setMessage("Error purchasing. Authenticity verification failed.");
        me.setSuccess(false);
        EventBus.getInstance().notifyObservers(me);
        return;
      }

      AnalyticsTracker.logEvent("googlePlayPurchaseSuccess", purchase.toString());

      if (purchase.getItemType().equals("inapp")) {
        a_2.b("Inapp purchase successful. Consuming it.");
        billingHelper.consumeAsync(purchase, consumeListener);
      } else {
        a_2.b("Subscription purchase successful.");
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
      a_2.b("Consumption of multiple purchases finished");

      if (billingHelper == null) {
        return;
      }

      for (BillingResult result: results) {
        if (result.isSuccess()) {
            a_2.b(result.getMessage());
        } else {
            AnalyticsTracker.logError("googlePlayConsumptionFailed", "mConsumeMultiFinishedListener" + result.toString());
        }
      }
      a_2.b("End consumption flow.");
    }
  };

  private BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
      a_2.b("Consumption finished. Purchase: %s, result: %s", purchase, result);

      if (billingHelper == null) {
        return;
      }

      if (purchase != null) {
        FirebaseWriter.addKriyaPoints(InAppPurchasesEnum.fromSku(purchase.getSku()).getKriyaPoints());
        EventBus.getInstance().notifyObservers(new MessageEvent(true));
      } else {
        AnalyticsTracker.logError("googlePlayConsumptionFailed", "purchase is null -" + result.toString());
      }

      if (result.isSuccess()) {
        a_2.b("Consumption successful.");
      } else {
        AnalyticsTracker.logError("googlePlayConsumptionFailed", "userClick - " + result.toString());
      }
    }
  };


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
    a_2.b("Google play billing initial setup start.");
    billingHelper = new BillingHelper(context,
        "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER"
    );

    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
      @Override
      public void onSetupFinished(BillingResult result) {
        if (result.isFailure()) {
          AnalyticsTracker.logWarning("googlePlayNotSupported", "initialSetup - " + result.toString());
          setupFinished = true;
          setupSucceeded = false;
          return;
        }

        a_2.b("Setup successful. We can query the inventory now.");
        setupSucceeded = true;

        if (billingHelper == null) {
          return;
        }

        billingHelper.queryInventoryAsync(true, InAppPurchasesEnum.getAllSkus(), inventoryListener);
      }
    });
  }

  @Override
  public void subscribe(InAppPurchasesEnum item, final Activity activity) {
    if (!billingHelper.subscriptionsSupported()) {
      AnalyticsTracker.logWarning("googlePlayNotSupported", "subscriptions");
      MessageEvent me = new MessageEvent();
      me.setSuccess(false);
      me.setMessage("Google Play subscriptions not supported on your device. Sorry!");
      EventBus.getInstance().notifyObservers(me);
      return;
    }

    a_2.b("Launching purchase flow. Converting user to subscription.");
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
    a_2.b("Purchase kriya points button clicked.");
    billingHelper.launchPurchaseFlow(activity, item.getSku(), 10001, purchaseListener, "");
  }

  @Override
  public boolean isReady() {
    if (!setupFinished) {
      AnalyticsTracker.logError("googlePlaySetupIncomplete", "");
    }
    return setupSucceeded;
  }
}
