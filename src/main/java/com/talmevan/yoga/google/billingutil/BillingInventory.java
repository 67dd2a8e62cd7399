package com.talmevan.yoga.google.billingutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases and the product details that an inventory query returned.
 */
public class BillingInventory {
    Map<String, SkuDetails> skuMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Null when the query did not list the SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /**
     * Null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public List<Purchase> getPurchasesOfType(String itemType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "BillingInventory: " + purchaseMap.values() + " " + skuMap.keySet();
    }
}
