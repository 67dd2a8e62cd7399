/*
 * Contract for store billing: buying kriya points or a subscription from an Activity, checking
 * readiness, and reaching the fetched inventory and the underlying helper.
 */
package com.talmevan.yoga.data2;

import android.app.Activity;

import com.talmevan.yoga.constants.InAppPurchasesEnum;
import com.talmevan.yoga.google.billingutil.BillingHelper;
import com.talmevan.yoga.google.billingutil.BillingInventory;

public interface BillingService {

  void buyKriyaPoints(InAppPurchasesEnum item, Activity activity);

  boolean isReady();

  BillingInventory getInventory();

  void subscribe(InAppPurchasesEnum item, Activity activity);

  BillingHelper getHelper();
}
