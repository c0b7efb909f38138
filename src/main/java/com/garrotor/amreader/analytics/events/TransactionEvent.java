/*
 * Records a transaction on an issue: publisher, publication and issue ids plus an Issue2 held in
 * the transaction field. The Issue2 is embedded as a nested JSON object from Issue2.toJson and
 * rebuilt with Issue2.fromJson when read back.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import com.garrotor.amreader.analytics.model.Issue2;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEvent extends Event {
    public int publisherId;
    public int publicationId;
    public int issueId;
    public Issue2 transaction;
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
            // transaction must be set before toJson is called, because it is dereferenced here
            // without a null check and the catch below handles only JSONException.
            result.put("transaction",this.transaction.toJson());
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
            // When transaction is missing or not an object, the field keeps its previous value,
            // which is null on a fresh instance, so it has to be set before a later toJson.
            if(json.optJSONObject("transaction")!=null)
                this.transaction=Issue2.fromJson(json.optJSONObject("transaction"));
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
