/*
 * Holds a publication's id and name and converts them to and from JSON under "id" and "name".
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The publication the events belong to.
 */
public class PageStats {
    public int id;
    public String name;

    /**
     * There is no null check here; a null object throws.
     */
    public static PageStats fromJson(JSONObject json) {
        PageStats result = new PageStats();
        // optInt gives 0 when the key is missing or its value is not a number.
        result.id = json.optInt("id");
        result.name = json.optString("name");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("name", name);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting to JSON", e);
        }
        return result;
    }
}
