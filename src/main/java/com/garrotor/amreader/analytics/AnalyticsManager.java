/*
 * Keeps one process-wide analytics session and sends events in batches. init sets up the
 * dispatcher, store and event queue once, and builds a RequestPayload around a SessionInfo user
 * and an AddressInfo session. onStart counts activities and calls refreshSession, which reuses the
 * stored session ID or starts a new one after 30 minutes. recordEvent hands each event to a
 * single-thread executor that adds it to the queue. flushEvents gathers the stored data into the
 * payload, serializes it to JSON for the dispatcher and removes the sent actions, categories and
 * issues. A flush runs when 30 events are queued, or on a 300-second timer while activities are
 * counted.
 */
package com.garrotor.amreader.analytics;

import android.content.Context;
import android.util.Log;

import com.garrotor.amreader.analytics.events.AnalyticsStore;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.analytics.events.EventQueue;
import com.garrotor.amreader.analytics.config.AnalyticsConfig;
import com.garrotor.amreader.analytics.model.AddressInfo;
import com.garrotor.amreader.analytics.model.AdvertisingIdSupport;
import com.garrotor.amreader.analytics.model.AppVersionInfo;
import com.garrotor.amreader.analytics.model.Diagnostics;
import com.garrotor.amreader.analytics.model.OpenUdidSupport;
import com.garrotor.amreader.analytics.model.PageStats;
import com.garrotor.amreader.analytics.model.PublisherInfo;
import com.garrotor.amreader.analytics.model.RequestPayload;
import com.garrotor.amreader.analytics.model.SessionInfo;
import com.garrotor.amreader.util.DisplayUtils;
import com.garrotor.amreader.util.PreferencesManager;
import com.garrotor.android.core.download.PausableThreadPoolExecutor;
import com.garrotor.android.core.model.Categories;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnalyticsManager {

    /**
     * The JVM initializes this nested class, and so builds the one instance, only when getInstance
     * first reads it; that construction also starts the flush timer.
     */
    private static class InstanceHolder {
        static final AnalyticsManager instance = new AnalyticsManager();
    }

    public static AnalyticsManager getInstance() {
        return InstanceHolder.instance;
    }

    public static List<String> tokens;
    private boolean sentFromTimer = false;
    /**
     * Non-null from the first successful init on. isInitialized, onStart and recordEvent test it,
     * and init uses it to tell a first call from a repeat.
     */
    private EventQueue eventQueue;
    private Context context;
    private long sessionStartNanos;
    /**
     * Raised by onStart. The value 1 marks the first activity, and onTimerTick flushes only while
     * the count is positive.
     */
    private int activityCount;
    private AppVersionInfo localStorage;
    /**
     * init fills this with the appToken argument, not the appKey parameter;
     * AnalyticsTracker.getDeviceId returns it.
     */
    public String appKey;
    private List<SessionInfo> userInfos;
    private List<Event> pendingEvents;
    private List<Object> customData;
    /**
     * Built once, on the first init. Its lists start as the empty lists below and are replaced
     * with store contents on every flush.
     */
    private RequestPayload requestPayload;
    private ArrayList<Categories> categories;
    private List<AddressInfo> sessions;
    private com.garrotor.amreader.analytics.service.AnalyticsDispatcher requestSender = new com.garrotor.amreader.analytics.service.AnalyticsDispatcher();

    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * With a single worker thread, events from recordEvent reach the queue in the order they were
     * submitted.
     */
    private PausableThreadPoolExecutor eventExecutor = new PausableThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    /**
     * Passes a null device ID and a non-null type (OpenUDID when available, else advertising ID),
     * so init skips its own type fallback and checks that type's availability.
     */
    public AnalyticsManager initWithDefaults(Context context, String serverURL, String appKey, String appToken, String payloadInfo, String payloadDetail, String userId, String userLabel)
    {
        return init(context, serverURL, appKey, appToken, null, OpenUdidSupport.isAvailable() ? AnalyticsConfig.DeviceIdType.OPEN_UDID : AnalyticsConfig.DeviceIdType.ADVERTISING_ID, payloadInfo, payloadDetail, userId, userLabel);
    }

    /**
     * All checks that can throw run before any field changes, so a rejected call leaves the
     * instance as it was.
     */
    public synchronized AnalyticsManager init(Context context, String serverURL, String appKey, String appToken, String deviceID, AnalyticsConfig.DeviceIdType deviceIDType, String payloadInfo, String payloadDetail, String userId, String userLabel)
    {
        if (context == null) {
            throw new IllegalArgumentException("valid context is required");
        }

        // Runs only when neither an ID nor a type is given. If neither source is available, the
        // type stays null and neither availability check below throws.
        if (deviceID == null && deviceIDType == null) {

            if (OpenUdidSupport.isAvailable()) {

                deviceIDType = AnalyticsConfig.DeviceIdType.OPEN_UDID;

            } else if (AdvertisingIdSupport.isAvailable()) {

                deviceIDType = AnalyticsConfig.DeviceIdType.ADVERTISING_ID;

            }
        }

        if (deviceID == null && deviceIDType == AnalyticsConfig.DeviceIdType.OPEN_UDID && !OpenUdidSupport.isAvailable()) {
            throw new IllegalArgumentException("valid deviceID is required because OpenUDID is not available");
        }

        if (deviceID == null && deviceIDType == AnalyticsConfig.DeviceIdType.ADVERTISING_ID && !AdvertisingIdSupport.isAvailable()) {
            throw new IllegalArgumentException("valid deviceID is required because Advertising ID is not available (you need to include Google Play services 4.0+ into your project)");
        }

        // A repeat init must use the same endpoint, key and device-ID config. With matching values
        // it only refreshes the context.
        if (eventQueue != null && (!requestSender.getEndpoint().equals(serverURL) || !requestSender.getToken().equals(appKey) || !AnalyticsConfig.matches(deviceID, deviceIDType, requestSender.getConfig()))) {
            throw new IllegalStateException("Countly cannot be reinitialized with different values");
        }

        if (Diagnostics.isAvailable()) {
            Diagnostics.saveSettings(context, serverURL, appKey, deviceID, deviceIDType);
        }

        if (eventQueue == null) { // an already configured instance is only set up once

            AnalyticsConfig config;

            // An explicit device ID takes precedence over the type.
            if (deviceID != null) {
                config = new AnalyticsConfig(deviceID);
            } else {
                config = new AnalyticsConfig(deviceIDType);
            }


            // One store is shared by the config, the dispatcher and the event queue, so all of
            // them read and write the same data.
            AnalyticsStore countlyStore = new AnalyticsStore(context);
            config.init(context, countlyStore, true);

            requestSender.setEndpoint(serverURL);
            requestSender.setToken(appKey);
            requestSender.setQueue(countlyStore);
            requestSender.setConfig(config);

            eventQueue = new EventQueue(countlyStore);
        }

        this.context = context;

        //SAVE USER INFOR OR DEVICE INFORMATION
        if (requestPayload == null)
        {
            // The session ID starts empty, so a first startSession records no session-end event
            // for it.
            currentUser = new SessionInfo();
            currentUser.sessionId = "";
            currentUser.userId = userId;
            currentUser.appToken = appToken;
            this.appKey = appToken;
            currentUser.userLabel = userLabel;
            currentUser.startTime = DisplayUtils.getTimestamp();
            //MULTI SESSION
            currentSession = new AddressInfo();
            currentSession.sessionId = currentUser.sessionId;
            currentSession.addressDetail = AppVersionInfo.getAddressDetail();
            currentSession.address = AppVersionInfo.getAddress();

            pendingEvents = new ArrayList<>();
            localStorage = new AppVersionInfo(this.context);
            categories = new ArrayList<>();
            userInfos = new ArrayList<>();
            sessions = new ArrayList<>();
            customData = new ArrayList<>();


            //MULTI SESSION
            sessions.add(currentSession);

            userInfos.add(currentUser);
            // Until the first flush, the payload's lists point at the same list objects as the
            // fields above.
            requestPayload = new RequestPayload();
            requestPayload.users = userInfos;
            requestPayload.currentUser = currentUser;
            requestPayload.events = pendingEvents;
            requestPayload.appInfo = localStorage;
            requestPayload.categories = categories;
            requestPayload.addresses = sessions;
            requestPayload.issues = customData;
            requestPayload.payloadInfo = payloadInfo;
            requestPayload.payloadDetail = payloadDetail;
        }

        requestSender.setContext(this.context);
        return this;
    }

    AnalyticsManager() {

        // With a fixed delay, the first tick comes 300 s after construction and each later tick
        // 300 s after the previous one ends.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                onTimerTick();
            }
        }, 300L, 300L, TimeUnit.SECONDS);

    }

    public synchronized boolean isInitialized() {
        return eventQueue != null;
    }

    //SYNC SESSION AND STORAGE
    public synchronized void onStart() {

        if (eventQueue == null) {
            throw new IllegalStateException("init must be called before onStart");
        }

        // Every call refreshes the session. Only the first counted activity resets
        // sessionStartNanos and readies the dispatcher.
        activityCount++;
        if (activityCount == 1) {
            onFirstActivity();
        }
        refreshSession();
    }

    public synchronized void refreshSession() {

        // Only the first stored session is considered. An empty or null list, or a null first
        // entry, starts a new session.
        List<SessionInfo> sessions = eventQueue.getStore().loadSessions();
        if (sessions != null && sessions.size() > 0) {
            SessionInfo session = sessions.get(0);

            if (session == null) {
                startSession();
            } else {
                // Example: stored timestamp 1000 and now 2900 give a gap of 1900 ≥ 1800, so a new
                // session starts; at now 2500 the gap of 1500 keeps the stored ID. A timestamp of
                // 0 always reuses the ID.
                int timeStamp = eventQueue.getStore().getTimeStamp();

                if (timeStamp == 0) {
                    currentUser.sessionId = session.sessionId;
                    currentSession.sessionId = currentUser.sessionId;
                } else if (AnalyticsManager.currentTimeSeconds() - timeStamp >= (30 * 60)) {
                    // the stored session is older than 30 minutes
                    startSession();
                } else {
                    currentUser.sessionId = session.sessionId;
                    currentSession.sessionId = currentUser.sessionId;
                }
            }
        } else {
            startSession();
        }


    }

    public synchronized void startSession() {
        // IDs have the form deviceId+epochSeconds. Two calls in the same second build equal IDs,
        // and the equality test then skips the end event.
        String tmpSessionId = AppVersionInfo.getDeviceId(context) + "+" + AnalyticsManager.currentTimeSeconds();

        if (!(currentUser.sessionId == null || currentUser.sessionId.equals("") || (currentUser.sessionId != null && currentUser.sessionId.equals(tmpSessionId)))) {
            // The end event takes the ended session from currentUser, which is replaced below, and
            // the new ID as its next session.
            AnalyticsTracker.getInstance().recordSessionEnd(tmpSessionId);
        }

        currentUser.sessionId = AppVersionInfo.getDeviceId(context) + "+" + AnalyticsManager.currentTimeSeconds();
        currentUser.startTime = AnalyticsManager.currentTimeSeconds();
        currentSession.sessionId = currentUser.sessionId;

        // Storing both entries lets the next loadSessions in refreshSession and flushEvents see
        // this session.
        eventQueue.getStore().addSession(currentUser);
        eventQueue.getStore().addAddress(currentSession);

        if (categories != null && categories.size() > 0) {
            setCategories(categories);
        }
    }

    void onFirstActivity() {

        sessionStartNanos = System.nanoTime();
        requestSender.ensureReady();
    }

    /**
     * Throws if init has not run. The add runs on eventExecutor, and flushIfFull then waits for
     * this object's lock, so it never overlaps init or another flush.
     */
    public synchronized void recordEvent(final Event event) {

        if (!isInitialized()) {
            throw new IllegalStateException("init must be called before recordEvent");
        }

        if (eventExecutor == null) {
            eventExecutor = new PausableThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        }

        eventExecutor.submit(new Runnable() {
            @Override
            public void run() {
                eventQueue.add(event);
                flushIfFull();
            }
        });

    }

    synchronized void flushIfFull() {

        Log.d("AMAnalytics", "ACTION SIZE: " + eventQueue.size());
        // With 29 events queued nothing happens; the add that brings the size to 30 triggers
        // flushEvents.
        if (eventQueue.size() >= 30) {
            flushEvents();
        }

    }

    /**
     * Loads everything pending in the store, adds the in-memory current user and session, sends
     * one JSON payload, then removes what was loaded.
     */
    synchronized void flushEvents() {

        List<Event> operatingQueue = eventQueue.getStore().loadActions();
        List<SessionInfo> userTobeSent = eventQueue.getStore().loadSessions();
        List<AddressInfo> sessionTobeSent = eventQueue.getStore().loadAddresses();
        List<Categories> categoriesTobeSendt = eventQueue.getStore().loadCategories();
        List<Object> IssuesTobeSent = eventQueue.getStore().loadIssues();
        List<PageStats> publicationsTobeSent = eventQueue.getStore().loadPublications();
        List<PublisherInfo> publishersTobeSent = eventQueue.getStore().loadPublishers();

        PreferencesManager preferencesManager = new PreferencesManager(context);
        String publisher_name = preferencesManager.getPublisherName();
        String publisher_id = preferencesManager.getPublisherId();
        String external_publisher_id = preferencesManager.getZenithPublisherId();
        String publication_name = preferencesManager.getPublicationName();
        String publication_id = preferencesManager.getPublicationId();
        String external_publication_id = preferencesManager.getZenithPublicationId();

        // Preferences fill in the publisher and publication entries, and an external ID wins over
        // the plain one. A non-numeric ID makes parseInt throw, which ends the flush before
        // anything is sent or removed.
        PublisherInfo publisherInfo = new PublisherInfo();
        PageStats pageStats = new PageStats();
        if (!external_publisher_id.isEmpty()) {
            publisherInfo.id = Integer.parseInt(external_publisher_id);
        } else if (!publisher_id.isEmpty()) {
            publisherInfo.id = Integer.parseInt(publisher_id);
        }
        if (!publisher_name.isEmpty()) {
            publisherInfo.name = publisher_name;
        }

        if (!external_publication_id.isEmpty()) {
            pageStats.id = Integer.parseInt(external_publication_id);
        } else if (!publication_id.isEmpty()) {
            pageStats.id = Integer.parseInt(publication_id);
        }
        if (!publication_name.isEmpty()) {
            pageStats.name = publication_name;
        }
        publishersTobeSent.add(publisherInfo);
        publicationsTobeSent.add(pageStats);

        //MUNTI SESSION
        sessionTobeSent.add(currentSession);
        userTobeSent.add(currentUser);


        requestPayload.events = operatingQueue;
        requestPayload.users = userTobeSent;
        requestPayload.addresses = sessionTobeSent;
        requestPayload.categories = categoriesTobeSendt;
        requestPayload.issues = IssuesTobeSent;
        requestPayload.currentUser = currentUser;
        requestPayload.publications = publicationsTobeSent;
        requestPayload.publishers = publishersTobeSent;
        // Serializing happens before removal, so the JSON holds the whole batch. Removal uses the
        // lists that were loaded, so items stored after the load remain.
        String json_string = requestPayload.toJson().toString();
        requestSender.enqueueEvent(json_string);
        Log.d("DATA_LOCAL", "DATA_LOCAL : " + json_string);

        eventQueue.getStore().removeActions(operatingQueue);
        eventQueue.getStore().removeCategories(categoriesTobeSendt);
        eventQueue.getStore().removeIssues(IssuesTobeSent);
        // Example: the store held one session, so after adding currentUser the list has 2 entries.
        // All stored sessions and addresses are removed, and only the current pair is written
        // back. With an empty store the size is 1 and nothing is removed.
        if (userTobeSent != null && userTobeSent.size() > 1) {
            eventQueue.getStore().removeSessions(userTobeSent);
            eventQueue.getStore().removeAddresses(sessionTobeSent);
            eventQueue.getStore().addSession(currentUser);
            eventQueue.getStore().addAddress(currentSession);
        }

    }

    public void setCategories(ArrayList<com.garrotor.android.core.model.Categories> categories)
    {

    }

    /**
     * Epoch time in whole seconds, truncated from milliseconds and cast to int. Event times and
     * session IDs all use this scale.
     */
    public static int currentTimeSeconds()
    {
        return (int)(System.currentTimeMillis() / 1000L);
    }

    synchronized void onTimerTick() {
        Log.d("TIMER()", "TIMER activityCount_" + activityCount);
        // eventQueue is read only when activityCount is positive, which onStart allows only after
        // init, so an early tick just logs.
        final boolean temp_sendEventsIfNeeded = activityCount <= 0 ? false : true;
        // check for event flush

        if (temp_sendEventsIfNeeded) {
            Log.d("TIMER()", "TIMER call action queue: " + eventQueue.size());

            if (eventQueue.size() > 0) {
                sentFromTimer = true;
                Log.d("TIMER Call", "TIMER Send event to local");
                flushEvents();
            }
        }

    }

    /**
     * Null until the first init.
     */
    public SessionInfo getCurrentUser()
    {
        return currentUser;
    }

    private AddressInfo currentSession;
    private SessionInfo currentUser;
}
