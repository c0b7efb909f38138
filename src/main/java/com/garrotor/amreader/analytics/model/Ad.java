/*
 * Holds the ad attached to an analytics event and converts it to and from its JSON object.
 * fromJson and toJson use the same four keys, so an ad survives a round trip.
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad shown with a page, story or click event.
 */
public class Ad {
    public String adId;
    /**
     * "storyId,position,priority" of the ad.
     */
    public String placement;
    public String source;
    /**
     * Image format, "jpg" or "png".
     */
    public String format;

    /**
     * Returns null when there is no ad object.
     */
    public static Ad fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Ad result = new Ad();
        // optString gives "" for a missing key, so a parsed ad never has null fields.
        result.adId = json.optString("ad_id");
        result.placement = json.optString("placement");
        result.source = json.optString("source");
        result.format = json.optString("format");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an ad built in code with null fields is
            // written without those keys.
            result.put("ad_id", adId);
            result.put("placement", placement);
            result.put("source", source);
            result.put("format", format);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting an ad to JSON", e);
        }
        return result;
    }
}
