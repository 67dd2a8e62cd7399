/*
 * Catalog of in-app products. Each constant holds a store SKU, a default price, a type of
 * "managed" or "subscription", and a credit count that is nonzero only for the three point packs.
 * fromSku maps a SKU back to its constant, and getAllSkus returns all five SKUs in declaration
 * order.
 */
package com.talmevan.yoga.constants;

import java.util.ArrayList;
import java.util.List;

public enum InAppPurchasesEnum {

    KRIYA_POINTS_10("kriya_points_10", 1.99f, "managed", 10),

    KRIYA_POINTS_30("kriya_points_30", 4.99f, "managed", 30),

    KRIYA_POINTS_100("kriya_points_100", 14.99f, "managed", 100),

    MONTHLY_SUBSCRIPTION("subscription_monthly", 2.99f, "subscription", 0),

    YEARLY_SUBSCRIPTION("subscription_yearly_new", 19.99f, "subscription", 0);

    private final String sku;

    private final float price;

    private final String type;

    private final int credits;

    InAppPurchasesEnum(String sku, float price, String type, int credits) {
        this.sku = sku;
        this.price = price;
        this.type = type;
        this.credits = credits;
    }

    /**
     * Linear scan; an unknown or null SKU matches nothing and returns null.
     */
    public static InAppPurchasesEnum fromSku(String sku) {
        for(InAppPurchasesEnum iape: values()) {
            if (iape.getSku().equals(sku)) {
                return iape;
            }
        }

        return null;
    }

    public static List<String> getAllSkus() {
        InAppPurchasesEnum[] values = values();
        List<String> skus = new ArrayList<>();
        for (InAppPurchasesEnum iape: values) {
            skus.add(iape.getSku());
        }

        return skus;
    }

    public String getSku() {
        return sku;
    }

    public float getDefaultPrice() {
        return price;
    }

    /**
     * Credits are reported as Kriya points; both subscriptions return 0.
     */
    public int getKriyaPoints() {
        return credits;
    }
}
