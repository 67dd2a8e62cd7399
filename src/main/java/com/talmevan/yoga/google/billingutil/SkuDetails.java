package com.talmevan.yoga.google.billingutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    /**
     * optString yields an empty string for any missing key but the price, which stays null so that
     * callers fall back to their default price; only text that is not a JSON object makes this
     * constructor throw.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price", null);
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        // The whole raw JSON is included, not just the parsed fields.
        return "SkuDetails:" + json;
    }
}
