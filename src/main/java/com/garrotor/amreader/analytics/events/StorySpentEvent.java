/*
 * Records time spent on a story, with publisher, publication and issue ids, an orientation and
 * optional nested Story2 and Ad objects. toJson writes the nested objects only when they are set.
 * fromJson reads the scalars first, then rebuilds story and ad only when their keys hold JSON
 * objects, so earlier values survive when those keys are missing.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import com.garrotor.amreader.analytics.model.Ad;
import com.garrotor.amreader.analytics.model.Story2;

import org.json.JSONException;
import org.json.JSONObject;

public class StorySpentEvent extends Event {
    public Ad ad;
    public int publisherId;
    public int publicationId;
    public int issueId;
    public int timeSpent;
    public Story2 story;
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
            if(this.story!=null)result.put("story",this.story.toJson());
            if(this.ad!=null)result.put("ad",this.ad.toJson());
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
            this.timeSpent= json.optInt("timespent");
            this.time = json.optInt("time");
            this.sessionId = json.optString("ses_id");
            this.publisherId = json.optInt("publisher_id");
            this.publicationId= json.optInt("publication_id");
            this.issueId= json.optInt("issue_id");
            // The null default keeps a missing orientation as null, and toJson then omits the key
            // again, so its absence round-trips. Plain optString("orientation") would give ""
            // instead.
            this.orientation = json.optString("orientation", null);
            if(json.optJSONObject("story")!=null)
                this.story=Story2.fromJson(json.optJSONObject("story"));
            // If Ad.fromJson throws, the catch returns null, even though the story and scalar
            // fields were already assigned to this instance.
            if(json.optJSONObject("ad")!=null)
                this.ad=Ad.fromJson(json.optJSONObject("ad"));
            return this;
        }
        catch (Exception ex) {
            Log.w("AMAnalytics", "Got exception converting JSON to an Event", ex);
            return null;
        }
    }
}
