/*
 * Stores analytics data in one private SharedPreferences file, keeping each kind of data (actions,
 * sessions, addresses, connections, publishers, publications and others) as one string of entries
 * joined by SEP. The get methods split that string back into raw entries. The load methods parse
 * each entry from JSON into a model object and drop entries that fail. The add and remove methods
 * load the whole list, change it and write the joined result back under the same key. Free-form
 * settings share the same file through getSetting and putSetting.
 */
package com.garrotor.amreader.analytics.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garrotor.amreader.analytics.model.AddressInfo;
import com.garrotor.amreader.analytics.model.PageStats;
import com.garrotor.amreader.analytics.model.PublisherInfo;
import com.garrotor.amreader.analytics.model.SessionInfo;
import com.garrotor.android.core.model.Categories;
import com.garrotor.android.core.model.Issue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsStore {
    public static final String ACTIONS = "ACTIONS";
    public static final String TIME_STAMP = "TIME_STAMP";
    public static final String CONNECTIONS = "CONNECTIONS";
    public static final String SESSIONS = "SESSIONS";
    public static final String ADDRESSES = "ADDRESSES";
    public static final String STORE_NAME = "ANALYTICS_STORE";
    public static final String CATEGORIES = "CATEGORIES";
    public static final String PUBLISHERS = "PUBLISHERS";
    public static final String PUBLICATIONS = "PUBLICATIONS";
    public static final String ISSUES = "ISSUES";
    /**
     * Used both to join and to split every list. It has no regular-expression metacharacters, so
     * String.split matches it literally. An entry containing this sequence would be cut into
     * pieces when read.
     */
    public static final String SEP = ":::";
    public static final String TAG = AnalyticsStore.class.getSimpleName();
    /**
     * Holds every key constant above as well as arbitrary setting names.
     */
    private final SharedPreferences prefs;

    public AnalyticsStore(Context context) {
        if (context == null) throw new IllegalArgumentException("must provide valid context");
        this.prefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public String[] getConnections() {
        String actions = prefs.getString(CONNECTIONS, "");
        // This branch is needed because splitting an empty string gives a one-element array
        // holding an empty entry, which a caller would then treat as data.
        if (actions.length() == 0) return new String[]{};
        else {
            return actions.split(SEP);
        }
    }

    public String[] getActions() {
        String actions = prefs.getString(ACTIONS, "");
        if (actions.length() == 0) return new String[]{};
        else {
            return actions.split(SEP);
        }
    }

    public String[] getSessions() {
        String actions = prefs.getString(SESSIONS, "");
        if (actions.length() == 0) return new String[]{};
        else {
            return actions.split(SEP);
        }
    }

    public String[] getAddresses() {
        String addresses = prefs.getString(ADDRESSES, "");
        if (addresses.length() == 0) return new String[]{};
        else {
            return addresses.split(SEP);
        }
    }

    public String[] getCategories() {
        String categories = prefs.getString(CATEGORIES, "");
        if (categories.length() == 0) return new String[]{};
        else {
            return categories.split(SEP);
        }
    }

    public String[] getPublishers() {
        String publishers = prefs.getString(PUBLISHERS, "");
        if (publishers.length() == 0) return new String[]{};
        else {
            return publishers.split(SEP);
        }
    }

    public String[] getPublications() {
        String publications = prefs.getString(PUBLICATIONS, "");
        if (publications.length() == 0) return new String[]{};
        else {
            return publications.split(SEP);
        }
    }

    public String[] getIssues() {
        String issues = prefs.getString(ISSUES, "");
        if (issues.length() == 0) return new String[]{};
        else {
            return issues.split(SEP);
        }
    }


    /**
     * Returns only entries that parse into an Event. Invalid JSON is skipped without logging. An
     * entry whose name matches no event type gets null from the factory and is skipped as well.
     */
    public List<Event> loadActions() {
        String[] actions = getActions();
        List<Event> result = new ArrayList<Event>(actions.length);
        for (String action : actions) {
            try {
                Event event = EventFactory.parseEvent(new JSONObject(action));
                if (event != null) {
                    result.add(event);
                }
            } catch (JSONException e) {
            }
        }

        // Sorts ascending by time; for example, stored times 30, 10 and 20 come back as 10, 20,
        // 30.
        Collections.sort(result, new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                return lhs.time - rhs.time;
            }
        });
        return result;
    }

    public List<SessionInfo> loadSessions() {
        String[] sessions = getSessions();
        List<SessionInfo> result = new ArrayList<SessionInfo>(sessions.length);
        for (String session : sessions) {
            try {
                SessionInfo sessionInfo = SessionInfo.fromJson(new JSONObject(session));
                if (sessionInfo != null) {
                    result.add(sessionInfo);
                }
            } catch (JSONException e) {
            }
        }

        // descending by the number after the '+' in the session id
        Collections.sort(result, new Comparator<SessionInfo>() {
            @Override
            public int compare(SessionInfo lhs, SessionInfo rhs) {

                // Each session id must contain a '+' followed by an integer. Otherwise split or
                // parseInt throws, and because this is outside the try the exception leaves
                // loadSessions. The parsed number is also written into sequence. A list with one
                // element is never compared, so its sequence is not set here. Example: with lhs id
                // ending +7 and rhs id ending +12, the result is 12 - 7 = 5, so +12 sorts first.
                lhs.sequence = Integer.parseInt(lhs.sessionId.split("[+]")[1]);
                rhs.sequence = Integer.parseInt(rhs.sessionId.split("[+]")[1]);
                return rhs.sequence - lhs.sequence;
            }
        });

        return result;
    }

    public List<AddressInfo> loadAddresses() {
        String[] addressInfos = getAddresses();
        List<AddressInfo> result = new ArrayList<AddressInfo>(addressInfos.length);
        for (String addressInfo : addressInfos) {
            try {
                AddressInfo address = AddressInfo.fromJson(new JSONObject(addressInfo));
                if (address != null) {
                    result.add(address);
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public List<Categories> loadCategories() {
        String[] categories = getCategories();
        List<Categories> result = new ArrayList<Categories>(categories.length);
        for (String category : categories) {
        }

        return result;
    }

    public List<Object> loadIssues() {
        String[] issues = getIssues();
        List<Object> result = new ArrayList<Object>(issues.length);

        for (String issue : issues) {
        }

        return result;
    }

    public List<PublisherInfo> loadPublishers() {
        String[] publisherInfos = getPublishers();
        List<PublisherInfo> result = new ArrayList<PublisherInfo>(publisherInfos.length);
        for (String publisherInfo : publisherInfos) {
            try {
                PublisherInfo publisher = PublisherInfo.fromJson(new JSONObject(publisherInfo));
                if (publisher != null) {
                    result.add(publisher);
                }
            } catch (JSONException e) {
                // A bad entry is logged and skipped, and every publisher that did parse is still
                // returned.
                Log.e(TAG, TAG + e);
            }
        }

        return result;
    }

    public List<PageStats> loadPublications() {
        String[] publicationInfos = getPublications();
        List<PageStats> result = new ArrayList<PageStats>(publicationInfos.length);
        for (String publicationInfo : publicationInfos) {
            try {
                PageStats pageStats = PageStats.fromJson(new JSONObject(publicationInfo));
                if (pageStats != null) {
                    result.add(pageStats);
                }
            } catch (JSONException e) {
                Log.e(TAG, TAG + e);
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Checks the raw stored string, which matches the case where getConnections returns an empty
     * array.
     */
    public boolean isConnectionsEmpty() {
        return prefs.getString(CONNECTIONS, "").length() == 0;
    }

    /**
     * Synchronized so that two synchronized writers cannot both read the same old list and lose
     * one change. apply() updates the in-memory preferences at once, so the next read sees the new
     * value. Null or empty values are ignored, and duplicates are kept.
     */
    public synchronized void addConnection(String connection) {
        if (connection != null && connection.length() > 0) {
            List<String> result = new ArrayList<String>(Arrays.asList(getConnections()));
            result.add(connection);
            prefs.edit().putString(CONNECTIONS, join(result, SEP)).apply();
        }
    }

    /**
     * List.remove drops only the first equal entry, so a connection added twice needs two calls.
     * Nothing is written when the connection is absent.
     */
    public synchronized void removeConnection(String connection) {
        if (connection != null && connection.length() > 0) {
            List<String> result = new ArrayList<String>(Arrays.asList(getConnections()));
            if (result.remove(connection)) {
                prefs.edit().putString(CONNECTIONS, join(result, SEP)).apply();
            }
        }
    }

    /**
     * Each call reloads, re-sorts and rewrites the whole action list, then adds the new event
     * after the sorted ones.
     */
    public void addAction(Event action) {
        List<Event> result = loadActions();
        result.add(action);
        prefs.edit().putString(ACTIONS, serializeActions(result, SEP)).apply();
    }

    /**
     * The new session is placed after the already sorted list. Every stored session id must parse
     * in loadSessions, or this call throws.
     */
    public void addSession(SessionInfo ses) {
        List<SessionInfo> result = loadSessions();
        result.add(ses);
        prefs.edit().putString(SESSIONS, serializeSessions(result, SEP)).apply();
    }
    public void addAddress(AddressInfo adr) {
        List<AddressInfo> result = loadAddresses();
        result.add(adr);
        prefs.edit().putString(ADDRESSES, serializeAddresses(result, SEP)).apply();
    }

    public int getTimeStamp() {
        return prefs.getInt(TIME_STAMP, 0);
    }

    /**
     * removeAll matches through Event.equals, which compares only time. Any stored action whose
     * time equals that of a passed event is removed, whatever its type. Nothing is written when no
     * entry matched.
     */
    public synchronized void removeActions(final Collection<Event> actions) {
        if (actions != null && actions.size() > 0) {
            List<Event> result = loadActions();
            if (result.removeAll(actions)) {
                prefs.edit().putString(ACTIONS, serializeActions(result, SEP)).apply();
            }
        }
    }

    /**
     * Relies on SessionInfo's own equals and rewrites the key only when at least one session was
     * removed.
     */
    public synchronized void removeSessions(final Collection<SessionInfo> ses) {
        if (ses != null && ses.size() > 0) {
            List<SessionInfo> result = loadSessions();
            if (result.removeAll(ses)) {
                prefs.edit().putString(SESSIONS, serializeSessions(result, SEP)).apply();
            }
        }
    }

    public synchronized void removeAddresses(final Collection<AddressInfo> adr) {
        if (adr != null && adr.size() > 0) {
            List<AddressInfo> result = loadAddresses();
            if (result.removeAll(adr)) {
                prefs.edit().putString(ADDRESSES, serializeAddresses(result, SEP)).apply();
            }
        }
    }

    public synchronized void removeCategories(final Collection<Categories> cat) {
        if (cat != null && cat.size() > 0) {
            List<Categories> result = loadCategories();
            if (result.removeAll(cat)) {
                prefs.edit().putString(CATEGORIES, serializeCategories(result, SEP)).apply();
            }
        }
    }

    public synchronized void removeIssues(final Collection<Object> issues) {
        if (issues != null && issues.size() > 0) {
            List<Object> result = loadIssues();
            if (result.removeAll(issues)) {
                prefs.edit().putString(ISSUES, serializeIssues(result, SEP)).apply();
            }
        }
    }

    /**
     * Passing true writes each event's name into its JSON. loadActions needs that name so
     * EventFactory can choose the subclass; an entry without it would be dropped on read.
     */
    static String serializeActions(Collection<Event> actions, String separator) {
        List<String> arr = new ArrayList<String>();
        for (Event action : actions) {
            arr.add(action.toJson(true).toString());
        }
        return join(arr, separator);
    }

    static String serializeSessions(Collection<SessionInfo> sessions, String separator) {
        List<String> arr = new ArrayList<String>();
        for (SessionInfo session : sessions) {
            arr.add(session.toJson().toString());
        }
        return join(arr, separator);
    }

    static String serializeAddresses(Collection<AddressInfo> addresses, String separator) {
        List<String> arr = new ArrayList<String>();
        for (AddressInfo addrInfo : addresses) {
            arr.add(addrInfo.toJson().toString());
        }
        return join(arr, separator);
    }

    static String serializeCategories(Collection<Categories> category, String separator) {
        ArrayList<String> arr = new ArrayList<String>();
        for (Categories categories : category) {
        }
        return join(arr, separator);
    }

    static String serializeIssues(Collection<?> issues, String separator) {
        ArrayList<String> arr = new ArrayList<String>();
        for (Object issue : issues) {
            if (issue instanceof Issue) {
            }
        }
        return join(arr, separator);
    }

    /**
     * Adds the separator only between items: k counts the items appended so far, and the separator
     * follows every item except the last. Example: [a, b, c] with ':::' gives a:::b:::c. A single
     * item gives just that item, and an empty collection gives an empty string.
     */
    public static String join(Collection<String> arr, String separator) {
        StringBuilder result = new StringBuilder();
        int k = 0;
        for (String str : arr) {
            result.append(str);
            k++;
            if (k < arr.size()) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * Returns null when the name was never set or was cleared by putSetting(name, null).
     */
    public synchronized String getSetting(String name) {
        return prefs.getString(name, null);
    }

    /**
     * Settings share the preferences file with the lists, so a name equal to one of the key
     * constants would replace that list. A null value removes the key. commit() writes
     * synchronously, unlike the apply() used for lists.
     */
    public synchronized void putSetting(String name, String val) {
        if (val == null) {
            prefs.edit().remove(name).commit();
        } else {
            prefs.edit().putString(name, val).commit();
        }
    }
}
