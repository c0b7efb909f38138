/*
 * Represents a click event holding item name, destination, source, an optional ad and issue ids,
 * converted to and from JSON on the same instance. Equality follows Event's time-only rule.
 */
package com.garrotor.amreader.analytics.events;

import com.garrotor.amreader.analytics.model.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickEvent extends Event {

    public String itemName;
    public String destination;
    public String source;
    public Ad ad;
    public int publisherId;
    public int publicationId;
    public int issueId;

    @Override
    public JSONObject toJson(boolean b) {
        JSONObject result = new JSONObject();
        try {
            if (b) {
                result.put("name", this.name);
            }
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            result.put("item_name", this.itemName);
            result.put("destination", this.destination);
            result.put("source", this.source);

            // The ad key exists only when an ad is set, and fromJson parses it only when present.
            if (ad != null) result.put("ad", ad.toJson());

            result.put("publisher_id", this.publisherId);
            result.put("publication_id", this.publicationId);
            result.put("issue_id", this.issueId);
        } catch (JSONException e) {
            android.util.Log.w("AMAnalytics", "Got exception converting an Event to JSON", e);
        }

        return result;
    }

    @Override
    public Event fromJson(JSONObject obj) {
        ClickEvent result;
        try {
            this.time = obj.optInt("time");
            this.sessionId = obj.optString("ses_id");
            this.itemName = obj.optString("item_name");
            this.destination = obj.optString("destination");
            this.source = obj.optString("source");

            if (obj.optJSONObject("ad") != null)
                this.ad = Ad.fromJson(obj.optJSONObject("ad"));

            this.publisherId = obj.optInt("publisher_id");
            this.publicationId = obj.optInt("publication_id");
            this.issueId = obj.optInt("issue_id");

            this.name = obj.optString("name");
            result = this;
        } catch (Exception e) {
            android.util.Log.w("AMAnalytics", "Got exception converting JSON to an Event", e);
            result = null;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
