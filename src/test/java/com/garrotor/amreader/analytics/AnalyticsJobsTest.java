package com.garrotor.amreader.analytics;

import com.garrotor.amreader.AppTestSupport;
import com.garrotor.amreader.analytics.events.AnalyticsStore;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.analytics.events.EventQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J31: the events the screens record are stored, flushed by the analytics timer and posted to the
 * collector (the stand-in server, reached through the JVM's proxy setting).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends AppTestSupport {

    @After
    public void restoreServer() {
        ApiServer.start();
    }

    /** HomeActivity's open-app event arrives at the collector with its name and time. */
    @Test
    public void openAppEventReachesCollectorOnTimer() throws Exception {
        int since = AnalyticsManager.currentTimeSeconds();
        startApp();
        waitUntil("open-app stored", () -> openApp(since) != null);
        int time = openApp(since).time;

        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("upload", () -> sent(time) != null);

        JSONObject sent = sent(time);
        assertEquals("open-app", sent.getString("name"));
        assertEquals("home-activity", sent.getString("landing_page"));
        assertNull(openApp(since));
    }

    /** A post the collector can't take leaves the batch queued; it goes out on the next send. */
    @Test
    public void failedPostKeepsBatchQueued() throws Exception {
        int since = AnalyticsManager.currentTimeSeconds();
        startApp();
        waitUntil("open-app stored", () -> openApp(since) != null);
        ApiServer.stop();

        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("failed post", () -> ShadowLog.getLogsForTag("AMAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("Got exception while trying to submit")));
        String batch = store().getConnections()[0];
        assertTrue(batch.contains("\"open-app\""));

        ApiServer.start();
        startApp();
        waitUntil("second open-app stored", () -> store().getActions().length > 0);
        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("resent", () -> !ApiServer.analyticsEvents().isEmpty());
        assertEquals(batch, ApiServer.analyticsEvents().get(0));
    }

    /** The store the analytics manager writes to (the ANALYTICS_STORE preferences). */
    private static AnalyticsStore store() {
        try {
            Field queue = AnalyticsManager.class.getDeclaredField("eventQueue");
            queue.setAccessible(true);
            return ((EventQueue) queue.get(AnalyticsManager.getInstance())).getStore();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The event of that time in what the collector received, or null. */
    private static JSONObject sent(int time) {
        try {
            for (String body : ApiServer.analyticsEvents()) {
                JSONArray events = new JSONObject(body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).getInt("time") == time) {
                        return events.getJSONObject(i);
                    }
                }
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static Event openApp(int since) {
        for (Event event : store().loadActions()) {
            if ("open-app".equals(event.name) && event.time >= since) {
                return event;
            }
        }
        return null;
    }
}
