/*
 * Records an issue marked as favorite by publisher, publication and issue id, and converts those
 * fields plus the base time, session and name to and from JSON.
 */
package com.garrotor.amreader.analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteIssueEvent extends Event {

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
        FavoriteIssueEvent result;
        try {
            this.name = obj.optString("name");
            this.time = obj.optInt("time");
            this.sessionId = obj.optString("ses_id");
            this.publisherId = obj.optInt("publisher_id");
            this.publicationId = obj.optInt("publication_id");
            this.issueId = obj.optInt("issue_id");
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
