package com.talmevan.yoga.google.billingutil;

/**
 * An owned item: its type ("inapp" or "subs"), its SKU and the payload given at purchase.
 */
public class Purchase {
    String itemType;
    String sku;
    String developerPayload;

    Purchase(String itemType, String sku, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + sku;
    }
}
