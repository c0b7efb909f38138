/*
 * Collects everything one analytics upload sends and builds its JSON body in one pass. Sessions,
 * addresses, publications and publishers are converted element by element through their own
 * toJson; categories and issues go in as plain arrays of their elements. Any field can be left
 * null to leave its section out.
 */
package com.garrotor.amreader.analytics.model;

import android.util.Log;

import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.android.core.model.Categories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of one analytics upload: sessions, events, app info and the publisher and publication
 * they belong to.
 */
public class RequestPayload {
    public List<SessionInfo> users;
    /**
     * Written on its own under "current_user", apart from the users list.
     */
    public SessionInfo currentUser;
    public List<Event> events;
    public AppVersionInfo appInfo;
    public List<Categories> categories;
    public List<AddressInfo> addresses;
    public List<Object> issues;
    public String payloadInfo;
    public String payloadDetail;
    public List<PageStats> publications;
    public List<PublisherInfo> publishers;

    /**
     * Events are written with their name, the only place the server learns their type. Lists that
     * are null are left out.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            if (users != null) {
                JSONArray array = new JSONArray();
                for (SessionInfo user : users) {
                    array.put(user.toJson());
                }
                result.put("users", array);
            }
            if (currentUser != null) {
                result.put("current_user", currentUser.toJson());
            }
            if (events != null) {
                JSONArray array = new JSONArray();
                for (Event event : events) {
                    // The true flag selects the form of an event's JSON that carries its name.
                    array.put(event.toJson(true));
                }
                result.put("events", array);
            }
            if (appInfo != null) {
                result.put("app_info", appInfo.toJson());
            }
            if (categories != null) {
                // The list elements go into the array as they are, without a toJson call on each.
                result.put("categories", new JSONArray(categories));
            }
            if (addresses != null) {
                JSONArray array = new JSONArray();
                for (AddressInfo address : addresses) {
                    array.put(address.toJson());
                }
                result.put("addresses", array);
            }
            if (issues != null) {
                result.put("issues", new JSONArray(issues));
            }
            if (publications != null) {
                JSONArray array = new JSONArray();
                for (PageStats publication : publications) {
                    array.put(publication.toJson());
                }
                result.put("publications", array);
            }
            if (publishers != null) {
                JSONArray array = new JSONArray();
                for (PublisherInfo publisher : publishers) {
                    array.put(publisher.toJson());
                }
                result.put("publishers", array);
            }
            // Always attempted, but org.json drops a key whose value is null, so a null
            // payloadInfo or payloadDetail leaves its key out.
            result.put("payload_info", payloadInfo);
            result.put("payload_detail", payloadDetail);
        } catch (JSONException e) {
            // One failing put stops the rest; the object returned keeps the sections put before
            // the failure.
            Log.w("AMAnalytics", "Got exception converting the payload to JSON", e);
        }
        return result;
    }
}
