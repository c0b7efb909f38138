/*
 * Records which page was opened. It writes the page name with the shared name, time and session
 * fields into JSON and reads them back by the same keys.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PageOpenEvent extends Event {
    public String page;
    @Override
    public JSONObject toJson(boolean includeName) {
        JSONObject result = new JSONObject();
        try {
            if (includeName) result.put("name", this.name);
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            result.put("page",this.page);
        } catch (JSONException ex) {
            Log.w("AMAnalytics", "Got exception converting an Event to JSON", ex);
        }
        return result;
    }

    @Override
    public Event fromJson(JSONObject json) {
        // Fields are overwritten on this instance, which is then returned. Absent keys become ""
        // for strings and 0 for numbers, so toJson(false) followed by fromJson leaves name empty.
        // On an exception it logs and returns null, but fields assigned before the failure keep
        // their new values.
        try {
            this.name = json.optString("name");
            this.time = json.optInt("time");
            this.sessionId = json.optString("ses_id");
            this.page= json.optString("page");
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
