/*
 * Represents a purchase event that writes its issue ids and an optional nested transaction to JSON
 * and reads them back into the same instance. Equality follows Event's time-only rule.
 */
package com.garrotor.amreader.analytics.events;

import com.garrotor.amreader.analytics.model.Issue2;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyIssueEvent extends Event {

    public int publisherId;
    public int publicationId;
    public int issueId;
    public Issue2 transaction;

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

            // The transaction key is written only when a transaction is set, so fromJson leaves
            // transaction null when the key is missing.
            if (transaction != null) result.put("transaction", this.transaction.toJson());
        } catch (JSONException e) {
            android.util.Log.w("AMAnalytics", "Got exception converting an Event to JSON", e);
        }

        return result;
    }

    @Override
    public Event fromJson(JSONObject obj) {
        BuyIssueEvent result;
        try {
            this.name = obj.optString("name");
            this.time = obj.optInt("time");
            this.sessionId = obj.optString("ses_id");
            this.publisherId = obj.optInt("publisher_id");
            this.publicationId = obj.optInt("publication_id");
            this.issueId = obj.optInt("issue_id");

            if (obj.optJSONObject("transaction") != null)
                this.transaction = Issue2.fromJson(obj.optJSONObject("transaction"));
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
