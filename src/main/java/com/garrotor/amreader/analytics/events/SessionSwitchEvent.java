/*
 * Marks a move from one session to another. It pairs the inherited session id with the id of the
 * session that follows, in both JSON directions.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionSwitchEvent extends Event {
    public String nextSessionId;

    @Override
    public JSONObject toJson(boolean includeName) {
        JSONObject result = new JSONObject();
        try {
            if (includeName)
                result.put("name", this.name);
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            // A null nextSessionId drops the next_ses_id key, since put with null removes the
            // mapping.
            result.put("next_ses_id", this.nextSessionId);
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
            // An absent next_ses_id reads back as an empty string, not null, so a null written by
            // toJson does not survive a round trip.
            this.nextSessionId = json.optString("next_ses_id");
            return this;
        } catch (Exception ex) {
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
