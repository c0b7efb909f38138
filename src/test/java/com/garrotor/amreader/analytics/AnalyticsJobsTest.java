/*
 * Checks analytics end to end: AnalyticsManager stores events in an AnalyticsStore reached by
 * reflection, onTimerTick sends them, and ApiServer.analyticsEvents returns the bodies the
 * collector received. event searches the stored events by name and a lower time bound, so events
 * stored by earlier starts don't match. sent parses the "events" array of every received body and
 * keeps the entries that match. One test stops ApiServer, so restoreServer starts it again after
 * every test so the next one has a server.
 */
package com.garrotor.amreader.analytics;

import android.os.Looper;
import android.view.View;

import com.garrotor.amreader.AppTestSupport;
import com.garrotor.amreader.HomeActivity;
import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.analytics.events.AnalyticsStore;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.analytics.events.EventQueue;
import com.garrotor.android.core.feed.IssueController;
import com.garrotor.android.core.view.AMPDFView;
import com.hightimes.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * HomeActivity's open-app event arrives at the collector with its name and time; the read of
     * an issue, a page turned and the issue left again, arrives with the seconds spent in the
     * reader and on the page.
     */
    @Test
    public void openAppAndIssueReadEventsReachCollectorOnTimer() throws Exception {
        // Taken before startApp, in the same seconds as event times, as the lower bound for every
        // lookup.
        int since = AnalyticsManager.currentTimeSeconds();
        HomeActivity home = startApp();
        waitUntil("open-app stored", () -> event("open-app", since) != null);
        // The stored time picks this exact event out of the sent ones later.
        int time = event("open-app", since).time;
        IssueController.getInstance(app).downloadIssue("1001", false);
        waitUntil("downloaded", () -> IssueController.getInstance(app).isDownloaded("1001"));
        // the call of the issue's View button
        home.openIssue(ReaderApplication.getInstance().getIssues().stream().filter(i -> i.getId().equals("1001")).findFirst().get(), false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the store front's drawer hint closes
        AMPDFView pdf = home.findViewById(R.id.pdf_view);
        // Issue 1001 has four pages, and the hidden loading layout shows the reader finished
        // opening it.
        waitUntil("pages", () -> pdf.getPageCount() == 4 && home.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        idleFor(1100); // a moment on the first page
        // A touch near the top right, at 90% of the width and 10% of the height, turns to the next
        // page.
        touch(pdf, 0.9f, 0.1f); // on to the next page
        waitUntil("page-read stored", () -> event("page-read", since) != null);
        home.onBackPressed();
        waitUntil("issue-read stored", () -> event("issue-read", since) != null);
        int readTime = event("issue-read", since).time;

        // Calls the tick directly so the send happens without waiting for the timer.
        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("upload", () -> !sent(e -> e.optInt("time") == time).isEmpty() && !sent(e -> e.optInt("time") == readTime).isEmpty());

        JSONObject sent = sent(e -> e.optInt("time") == time).get(0);
        assertEquals("open-app", sent.getString("name"));
        assertEquals("home-activity", sent.getString("landing_page"));
        // Once the send succeeds, the open-app event is no longer among the stored events.
        assertNull(event("open-app", since));
        List<JSONObject> read = sent(e -> e.optInt("time") == readTime || e.optString("name").equals("page-read"));
        assertTrue(read.toString(), read.size() > 1);
        for (JSONObject event : read) {
            int spent = event.getInt("timespent");
            // Each read or page event's seconds must fit the test's run time; with since 100 and
            // readTime 130, any value from 0 to 40 passes.
            assertTrue(event.toString(), spent >= 0 && spent <= readTime - since + 10);
        }
    }

    /** A post the collector can't take leaves the batch queued; it goes out on the next send. */
    @Test
    public void failedPostKeepsBatchQueued() throws Exception {
        int since = AnalyticsManager.currentTimeSeconds();
        startApp();
        waitUntil("open-app stored", () -> event("open-app", since) != null);
        ApiServer.stop();

        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("failed post", () -> ShadowLog.getLogsForTag("AMAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("Got exception while trying to submit")));
        // The failed batch is kept as the first stored connection body, a JSON string that still
        // names open-app.
        String batch = store().getConnections()[0];
        assertTrue(batch.contains("\"open-app\""));

        ApiServer.start();
        // A second start stores another event, and the wait makes sure there is something new in
        // the store before the next tick.
        startApp();
        waitUntil("second open-app stored", () -> store().getActions().length > 0);
        AnalyticsManager.getInstance().onTimerTick();
        waitUntil("resent", () -> !ApiServer.analyticsEvents().isEmpty());
        // The first body the collector receives is the failed batch, unchanged.
        assertEquals(batch, ApiServer.analyticsEvents().get(0));
    }

    /** The store the analytics manager writes to (the ANALYTICS_STORE preferences). */
    private static AnalyticsStore store() {
        try {
            // eventQueue is private to AnalyticsManager, so the store can only be reached by
            // reflection.
            Field queue = AnalyticsManager.class.getDeclaredField("eventQueue");
            queue.setAccessible(true);
            return ((EventQueue) queue.get(AnalyticsManager.getInstance())).getStore();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The events the collector received that match. */
    private static List<JSONObject> sent(Predicate<JSONObject> match) {
        try {
            List<JSONObject> found = new ArrayList<>();
            for (String body : ApiServer.analyticsEvents()) {
                // Each body is a JSON object whose "events" array holds the events; a body that
                // doesn't parse fails the test.
                JSONArray events = new JSONObject(body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    if (match.test(events.getJSONObject(i))) {
                        found.add(events.getJSONObject(i));
                    }
                }
            }
            return found;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored event of the name since that time, or null. */
    private static Event event(String name, int since) {
        // Returns the first match in stored order.
        for (Event event : store().loadActions()) {
            if (name.equals(event.name) && event.time >= since) {
                return event;
            }
        }
        return null;
    }
}
