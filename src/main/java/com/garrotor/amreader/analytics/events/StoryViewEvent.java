/*
 * Records a story view inside an issue, with publisher, publication and issue ids and a nested
 * Story2. It converts the record to and from a JSONObject using the same keys as the story-open
 * record.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import com.garrotor.amreader.analytics.model.Story2;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryViewEvent extends Event {
    public Story2 story;
    public int publisherId;
    public int publicationId;
    public int issueId;
    /**
     * Puts the inherited fields first, then the ids and the story. A failing put is logged and the
     * object built so far is returned, so the result may be partial.
     */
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
            if(this.story!=null)result.put("story",this.story.toJson());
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
            // The story is replaced unconditionally, so reading JSON without a story key discards
            // any story this instance held and passes null to Story2.fromJson. An exception from
            // that call is caught below and yields null.
            this.story=Story2.fromJson(json.optJSONObject("story"));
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
