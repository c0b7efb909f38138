/*
 * Holds one analytics session and converts it to and from JSON under "ses_id", "user_id",
 * "app_token", "user_label" and "start_time". Equality and hashing use only the session id.
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's analytics session. Two records are the same session when their session ids match.
 */
public class SessionInfo {
    public String sessionId;
    public String userId;
    public String appToken;
    public String userLabel;
    /**
     * Read with optInt, so a missing or non-numeric start time parses as 0.
     */
    public int startTime;
    /**
     * The number after the '+' in the session id, set while the store sorts sessions.
     */
    public int sequence;

    public static SessionInfo fromJson(JSONObject json) {
        SessionInfo result = new SessionInfo();
        // Missing string keys read as "", never null.
        result.sessionId = json.optString("ses_id");
        result.userId = json.optString("user_id");
        result.appToken = json.optString("app_token");
        result.userLabel = json.optString("user_label");
        result.startTime = json.optInt("start_time");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("ses_id", sessionId);
            result.put("user_id", userId);
            result.put("app_token", appToken);
            result.put("user_label", userLabel);
            result.put("start_time", startTime);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting a session to JSON", e);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Only the session id is compared, so two records with the same id but different users are
        // equal.
        return o instanceof SessionInfo && (sessionId == null ? ((SessionInfo) o).sessionId == null : sessionId.equals(((SessionInfo) o).sessionId));
    }

    @Override
    public int hashCode() {
        // Hashes only the session id, matching equals.
        return sessionId == null ? 0 : sessionId.hashCode();
    }
}
