/*
 * Holds the id and title of the story an event refers to and converts them to and from JSON under
 * "story_id" and "title". fromJson maps a null object to null.
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The story an analytics event is about.
 */
public class Story2 {
    public int storyId;
    public String title;

    /**
     * Returns null when there is no story object.
     */
    public static Story2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Story2 result = new Story2();
        // optInt gives 0 for a missing or non-numeric id, and optString gives "" for a missing
        // title.
        result.storyId = json.optInt("story_id");
        result.title = json.optString("title");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("story_id", storyId);
            // A null title is dropped from the output instead of being written as null.
            result.put("title", title);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting a story to JSON", e);
        }
        return result;
    }
}
