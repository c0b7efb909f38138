/*
 * Holds the product and price of an issue purchase or subscription and converts them to and from
 * JSON. fromJson maps a null object to null; missing keys read as "".
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase transaction of an issue-buy or issue-subscribe event.
 */
public class Issue2 {
    public String productId;
    public String price;

    /**
     * Returns null when there is no transaction object.
     */
    public static Issue2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Issue2 result = new Issue2();
        // optString gives "" for a missing key, so a parsed transaction never has null fields.
        result.productId = json.optString("product_id");
        result.price = json.optString("price");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // A null field is dropped from the output instead of being written as null.
            result.put("product_id", productId);
            result.put("price", price);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting a transaction to JSON", e);
        }
        return result;
    }
}
