/*
 * Records the network address and interface name of a session and converts it to and from JSON
 * under the keys "ses_id", "address_detail" and "address". Equality and hashing use only the
 * session id.
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network address a session ran from. Two records are equal when their session ids match.
 */
public class AddressInfo {
    public String sessionId;
    /**
     * Name of the network interface of the address.
     */
    public String addressDetail;
    public String address;

    public static AddressInfo fromJson(JSONObject json) {
        // No null check here, unlike Ad.fromJson; a null object throws NullPointerException.
        AddressInfo result = new AddressInfo();
        // A missing key gives "", never null.
        result.sessionId = json.optString("ses_id");
        result.addressDetail = json.optString("address_detail");
        result.address = json.optString("address");
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("ses_id", sessionId);
            result.put("address_detail", addressDetail);
            result.put("address", address);
        } catch (JSONException e) {
            Log.w("AMAnalytics", "Got exception converting an address to JSON", e);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Address and interface name are ignored, so a set or list lookup treats two addresses of
        // one session as the same record.
        return o instanceof AddressInfo && (sessionId == null ? ((AddressInfo) o).sessionId == null : sessionId.equals(((AddressInfo) o).sessionId));
    }

    @Override
    public int hashCode() {
        // Hashes only the session id, matching equals, so hash-based collections group records as
        // equals does.
        return sessionId == null ? 0 : sessionId.hashCode();
    }
}
