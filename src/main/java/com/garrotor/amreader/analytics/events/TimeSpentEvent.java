/*
 * Records time spent within an issue as plain integers: publisher, publication and issue ids plus
 * a timespent value. These sit alongside the inherited name, time and session id and map
 * one-to-one onto JSON keys.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSpentEvent extends Event {
    public int publisherId;
    public int publicationId;
    public int issueId;
    public int timeSpent;
    @Override
    public JSONObject toJson(boolean includeName) {
        JSONObject result = new JSONObject();
        try {
            if (includeName) result.put("name", this.name);
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            result.put("publisher_id",this.publisherId);
            result.put("publication_id",this.publicationId);
            result.put("issue_id",this.issueId);
            // The ints are always written, so a timeSpent of zero still appears as 0 instead of
            // being dropped the way a null string would be.
            result.put("timespent",this.timeSpent);
        } catch (JSONException ex) {
            Log.w("AMAnalytics", "Got exception converting an Event to JSON", ex);
        }
        return result;
    }

    @Override
    public Event fromJson(JSONObject json) {
        // Every key here is read with optInt or optString, so a missing or non-numeric value falls
        // back to 0 or "". For example, {"timespent":"15"} yields a timeSpent of 15, all ids 0 and
        // an empty name and session id.
        try {
            this.name = json.optString("name");
            this.time = json.optInt("time");
            this.sessionId = json.optString("ses_id");
            this.publisherId = json.optInt("publisher_id");
            this.publicationId= json.optInt("publication_id");
            this.issueId= json.optInt("issue_id");
            this.timeSpent= json.optInt("timespent");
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
