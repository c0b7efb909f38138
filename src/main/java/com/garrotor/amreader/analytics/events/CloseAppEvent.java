/*
 * Represents an app-close event recording time spent, the last page and a type string, written to
 * and read from JSON on the same instance.
 */
package com.garrotor.amreader.analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAppEvent extends Event {

    public int timeSpent;
    public String lastPage;
    public String type;

    @Override
    public JSONObject toJson(boolean b) {
        JSONObject result = new JSONObject();
        try {
            if (b) {
                result.put("name", this.name);
            }
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            result.put("timespent", this.timeSpent);
            result.put("last_page", this.lastPage);
            result.put("type", this.type);
        } catch (JSONException e) {
            android.util.Log.w("AMAnalytics", "Got exception converting an Event to JSON", e);
        }

        return result;
    }

    @Override
    public Event fromJson(JSONObject obj) {
        CloseAppEvent result;
        try {
            this.time = obj.optInt("time");
            this.sessionId = obj.optString("ses_id");
            this.timeSpent = obj.optInt("timespent");
            this.lastPage = obj.optString("last_page");
            this.name = obj.optString("name");
            this.type = obj.optString("type");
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
