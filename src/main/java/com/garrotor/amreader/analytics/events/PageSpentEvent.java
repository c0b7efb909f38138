/*
 * Records how long a page was shown, with publisher, publication and issue ids, the page, its
 * orientation and an optional nested Ad. toJson flattens these into one JSONObject and embeds the
 * ad as a sub-object built by Ad.toJson. fromJson reverses this by the same keys and rebuilds the
 * ad with Ad.fromJson.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import com.garrotor.amreader.analytics.model.Ad;

import org.json.JSONException;
import org.json.JSONObject;

public class PageSpentEvent extends Event {
    public int publisherId;
    public int publicationId;
    public int issueId;
    public Ad ad;
    public String page;
    public int timeSpent;
    public String orientation;
    @Override
    public JSONObject toJson(boolean includeName) {
        JSONObject result = new JSONObject();
        try {
            if (includeName) result.put("name", this.name);
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            result.put("publisher_id", this.publisherId);
            result.put("publication_id", this.publicationId);
            result.put("issue_id", this.issueId);
            // The ad key is written only when an ad is set, so anything reading this JSON must
            // treat it as optional.
            if(this.ad!=null)result.put("ad",this.ad.toJson());
            result.put("page",this.page);
            result.put("timespent",this.timeSpent);
            result.put("orientation",this.orientation);

        } catch (JSONException ex) {
            Log.w("AMAnalytics", "Got exception converting an Event to JSON", ex);
        }
        return result;
    }

    @Override
    public Event fromJson(JSONObject json) {
        try {
            this.name = json.optString("name");
            this.time = json.optInt("time");
            this.sessionId = json.optString("ses_id");
            this.publisherId = json.optInt("publisher_id");
            this.publicationId= json.optInt("publication_id");
            this.issueId= json.optInt("issue_id");
            this.page= json.optString("page");
            // The check keeps any ad already on this instance when the key is missing or is not an
            // object; on a fresh instance it stays null.
            if(json.optJSONObject("ad")!=null)
                this.ad=Ad.fromJson(json.optJSONObject("ad"));
            // optInt coerces numbers and numeric strings, so "30" reads as 30 and 12.7 as 12;
            // anything else gives 0.
            this.timeSpent= json.optInt("timespent");
            // An absent orientation reads as an empty string, so after a round trip the key is
            // present even when the field was null before.
            this.orientation= json.optString("orientation");

            return this;
        }
        catch (Exception ex) {
            Log.w("AMAnalytics", "Got exception converting JSON to an Event", ex);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
