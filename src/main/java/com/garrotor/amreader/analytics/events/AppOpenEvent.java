/*
 * Carries an app-open analytics record: a landing page and a first-open flag on top of the
 * inherited name, time and session id. It converts the record to and from a flat JSONObject.
 * toJson and fromJson use the same keys, so a record written with includeName true reads back with
 * the same field values.
 */
package com.garrotor.amreader.analytics.events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenEvent extends Event {
    public String landingPage;
    public boolean firstOpen;
    @Override
    public JSONObject toJson(boolean includeName) {
        JSONObject result = new JSONObject();
        try {
            if (includeName) result.put("name", this.name);
            result.put("time", this.time);
            result.put("ses_id", this.sessionId);
            // A null landingPage is left out of the object, because JSONObject.put with a null
            // value removes the key instead of storing it.
            result.put("landing_page",this.landingPage);
            result.put("first_open",this.firstOpen);
        } catch (JSONException ex) {
            Log.w("AMAnalytics", "Got exception converting an Event to JSON", ex);
        }
        return result;
    }

    @Override
    public Event fromJson(JSONObject json) {
        try {
            this.time = json.optInt("time");
            this.sessionId = json.optString("ses_id");
            this.landingPage= json.optString("landing_page");
            // A missing first_open key reads as false.
            this.firstOpen= json.optBoolean("first_open");
            this.name = json.optString("name");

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
