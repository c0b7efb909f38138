/*
 * Turns reader actions into typed analytics events and passes them to the AnalyticsManager
 * singleton. Each record method fills a new event with its EventType name, the current
 * epoch-second time and the current user's session ID. It copies its arguments, parsing string IDs
 * to integers, and calls recordEvent. Every record method catches any exception and only logs it,
 * so a bad ID, a missing user or an uninitialized manager drops that one event without failing the
 * caller. init must run before onStart, and read and preview durations come from public counters
 * that callers keep.
 */
package com.garrotor.amreader.analytics;

import android.content.Context;
import android.util.Log;

import com.garrotor.amreader.ReaderApplication;
import com.garrotor.amreader.analytics.events.AppOpenEvent;
import com.garrotor.amreader.analytics.events.BuyIssueEvent;
import com.garrotor.amreader.analytics.events.ClickEvent;
import com.garrotor.amreader.analytics.events.CloseAppEvent;
import com.garrotor.amreader.analytics.events.DownloadIssueEvent;
import com.garrotor.amreader.analytics.events.Event;
import com.garrotor.amreader.analytics.events.PageOpenEvent;
import com.garrotor.amreader.analytics.events.PageSpentEvent;
import com.garrotor.amreader.analytics.events.ReadIssueEvent;
import com.garrotor.amreader.analytics.events.SessionSwitchEvent;
import com.garrotor.amreader.analytics.events.StoryOpenEvent;
import com.garrotor.amreader.analytics.events.StorySpentEvent;
import com.garrotor.amreader.analytics.events.StoryViewEvent;
import com.garrotor.amreader.analytics.events.TimeSpentEvent;
import com.garrotor.amreader.analytics.model.Ad;
import com.garrotor.amreader.analytics.model.Issue2;
import com.garrotor.amreader.analytics.model.Story2;
import com.garrotor.android.core.download.PausableThreadPoolExecutor;
import com.garrotor.android.core.util.DeviceUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AnalyticsTracker {

    /**
     * The JVM builds the single tracker when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        static final AnalyticsTracker instance = new AnalyticsTracker();
    }

    public static AnalyticsTracker getInstance() {
        return AnalyticsTracker.InstanceHolder.instance;
    }

    private final static String tag = AnalyticsTracker.class.getSimpleName();

    /**
     * getInstance always returns the same manager, so this tracker and any other caller share its
     * queue and session.
     */
    private AnalyticsManager analytics = AnalyticsManager.getInstance();
    private PausableThreadPoolExecutor eventExecutor = new PausableThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    private Context context;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Start times are epoch seconds when reading or previewing began, and the time fields are
     * seconds added up before that. recordReadIssue and recordPreviewIssue add the running span to
     * these totals.
     */
    public int readStart = 0;
    public int previewStart = 0;
    public int readTime = 0;
    public int previewTime = 0;

    AnalyticsTracker() {
    }

    public void init(Context context, String serverURL, String appKey, String appToken, String payloadInfo, String payloadDetail, String userId, String userLabel) {
        // If initWithDefaults throws, context and orientation stay unset, because nothing here
        // catches the exception.
        analytics.initWithDefaults(context, serverURL, appKey, appToken, payloadInfo, payloadDetail, userId, userLabel);
        orientation = DeviceUtils.isLandscape(context) ? "landscape" : "portrait";
        this.context = context;

    }

    public void onStart()
    {
        // Throws IllegalStateException when init has not set up the manager; unlike the record
        // methods, this exception reaches the caller.
        analytics.onStart();

    }

    public void recordOpenApp(String lastPageName, boolean isNew) {
        try {
            AppOpenEvent openAppEvent = new AppOpenEvent();
            openAppEvent.name = Event.EventType.OpenApp.toString();
            openAppEvent.landingPage = lastPageName;
            openAppEvent.firstOpen = isNew;
            // Before init, getCurrentUser returns null, so this line throws NullPointerException
            // and the catch below drops the event.
            openAppEvent.sessionId = analytics.getCurrentUser().sessionId;
            openAppEvent.time = AnalyticsManager.currentTimeSeconds();

            analytics.recordEvent(openAppEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    public void recordCloseApp(String lastPageName, String appName) {
        try {

            CloseAppEvent closeAppEvent = new CloseAppEvent();
            closeAppEvent.name = Event.EventType.CloseApp.toString();
            // Seconds since the value in analyticsState, e.g. 1600 − 1000 = 600. That value must
            // also be in epoch seconds for the result to be a duration.
            closeAppEvent.timeSpent = AnalyticsManager.currentTimeSeconds() - ReaderApplication.getInstance().analyticsState;
            closeAppEvent.lastPage = lastPageName;
            closeAppEvent.type = appName;
            closeAppEvent.time = AnalyticsManager.currentTimeSeconds();
            closeAppEvent.sessionId = analytics.getCurrentUser().sessionId;

            analytics.recordEvent(closeAppEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    public void recordPageView(String page) {

        try {
            // create an event

            PageOpenEvent pageViewEvent = new PageOpenEvent();
            pageViewEvent.name = Event.EventType.PageView.toString();
            pageViewEvent.time = AnalyticsManager.currentTimeSeconds();
            pageViewEvent.sessionId = analytics.getCurrentUser().sessionId;
            pageViewEvent.page = page;
            analytics.recordEvent(pageViewEvent);

        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    /**
     * pageId becomes itemName, targetId the destination and targetText the source.
     */
    public void recordClick(String pageId, String targetId, String targetText, Ad adConfig, String pubId, String pubName, String unitId) {
        try {
            // create an event
            ClickEvent clickEvent = new ClickEvent();
            clickEvent.name = Event.EventType.Click.toString();
            clickEvent.time = AnalyticsManager.currentTimeSeconds();
            clickEvent.sessionId = analytics.getCurrentUser().sessionId;

            clickEvent.itemName = pageId;
            clickEvent.destination = targetId;
            clickEvent.source = targetText;
            // With no config, ad keeps its default value.
            if (adConfig != null) {
                clickEvent.ad = adConfig;
            }
            // pubName, like pubId and unitId, is parsed as an integer ID. A non-numeric value
            // throws NumberFormatException, and the click is not recorded.
            clickEvent.publisherId = Integer.parseInt(pubId);
            clickEvent.publicationId = Integer.parseInt(pubName);
            clickEvent.issueId = Integer.parseInt(unitId);

            analytics.recordEvent(clickEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    public void recordDownloadIssue(String pubId, String pubName, String unitId, String stt) {
        try {
            // create an event
            DownloadIssueEvent downloadEvent = new DownloadIssueEvent();
            downloadEvent.name = Event.EventType.DownloadIssue.toString();
            downloadEvent.time = AnalyticsManager.currentTimeSeconds();
            downloadEvent.sessionId = analytics.getCurrentUser().sessionId;

            // The publication, publisher and issue IDs are parsed in that order, and the first bad
            // one stops the event; stt is stored as given.
            downloadEvent.publicationId = Integer.parseInt(pubName);
            downloadEvent.publisherId = Integer.parseInt(pubId);
            downloadEvent.issueId = Integer.parseInt(unitId);
            downloadEvent.status = stt;

            analytics.recordEvent(downloadEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    public void recordReadIssue(String pubId, String pubName, String unitId) {

        try {
            // create an event
            ReadIssueEvent readEvent = new ReadIssueEvent();
            readEvent.name = Event.EventType.ReadIssue.toString();
            readEvent.time = AnalyticsManager.currentTimeSeconds();
            readEvent.sessionId = analytics.getCurrentUser().sessionId;

            readEvent.publicationId = Integer.parseInt(pubName);
            readEvent.publisherId = Integer.parseInt(pubId);
            readEvent.issueId = Integer.parseInt(unitId);
            // Example: readTime 120, readStart 5000 and now 5060 give 120 + 60 = 180 seconds.
            readEvent.timeSpent = readTime + (AnalyticsManager.currentTimeSeconds() - readStart);

            analytics.recordEvent(readEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    public void recordPreviewIssue(String pubId, String pubName, String unitId) {
        try {

            // create an event
            TimeSpentEvent previewEvent = new TimeSpentEvent();
            previewEvent.name = Event.EventType.PreviewIssue.toString();
            previewEvent.time = AnalyticsManager.currentTimeSeconds();
            previewEvent.sessionId = analytics.getCurrentUser().sessionId;

            previewEvent.publicationId = Integer.parseInt(pubName);
            previewEvent.publisherId = Integer.parseInt(pubId);
            previewEvent.issueId = Integer.parseInt(unitId);
            // Same formula as for reading: previewTime 30, previewStart 2000 and now 2045 give 30
            // + 45 = 75 seconds.
            previewEvent.timeSpent = previewTime + (AnalyticsManager.currentTimeSeconds() - previewStart);
            analytics.recordEvent(previewEvent);

        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    /**
     * orientation here is the parameter, which hides the field set in init; timeSpent also comes
     * from the caller, not the counters.
     */
    public void recordPageRead(String pubId, String pubName, String unitId, Ad adConfig, String pageId, int timeSpent, String orientation) {
        try {
            // create an event
            PageSpentEvent pageSpentEvent = new PageSpentEvent();
            pageSpentEvent.name = Event.EventType.PageRead.toString();
            pageSpentEvent.time = AnalyticsManager.currentTimeSeconds();
            pageSpentEvent.sessionId = analytics.getCurrentUser().sessionId;

            // An empty publisher or publication ID is skipped, and the field keeps its default.
            // The issue ID has no such check, so an empty unitId throws and drops the event.
            if (!pubId.isEmpty()) {
                pageSpentEvent.publisherId = Integer.parseInt(pubId);
            }
            if (!pubName.isEmpty()) {
                pageSpentEvent.publicationId = Integer.parseInt(pubName);
            }
            pageSpentEvent.issueId = Integer.parseInt(unitId);
            pageSpentEvent.page = pageId;
            pageSpentEvent.ad = adConfig;
            pageSpentEvent.timeSpent = timeSpent;
            pageSpentEvent.orientation = orientation;
            analytics.recordEvent(pageSpentEvent);

        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    /**
     * Time spent and orientation are taken from the caller; the story and ad objects are attached
     * as passed.
     */
    public void recordStoryRead(String pubId, String pubName, String unitId, Story2 story, Ad adConfig, int timeSpent, String orientation) {
        try {
            // create an event
            StorySpentEvent storySpentEvent = new StorySpentEvent();
            storySpentEvent.name = Event.EventType.StoryRead.toString();
            storySpentEvent.time = AnalyticsManager.currentTimeSeconds();
            storySpentEvent.sessionId = analytics.getCurrentUser().sessionId;

            storySpentEvent.publisherId = Integer.parseInt(pubId);
            storySpentEvent.publicationId = Integer.parseInt(pubName);
            storySpentEvent.issueId = Integer.parseInt(unitId);
            storySpentEvent.story = story;
            storySpentEvent.ad = adConfig;
            storySpentEvent.timeSpent = timeSpent;
            storySpentEvent.orientation = orientation;
            analytics.recordEvent(storySpentEvent);


        } catch (Exception e) {
            Log.e(tag, tag + e);
        }
    }

    public void recordBuyIssue(String pubId, String pubName, String unitId, Issue2 issue) {

        try {
            // create an event
            BuyIssueEvent buyIssueEvent = new BuyIssueEvent();
            // Timestamp and session ID are set as in the other record methods.
            buyIssueEvent.name = Event.EventType.BuyIssue.toString();
            buyIssueEvent.time = AnalyticsManager.currentTimeSeconds();
            buyIssueEvent.sessionId = analytics.getCurrentUser().sessionId;
            buyIssueEvent.publisherId = Integer.parseInt(pubId);
            buyIssueEvent.publicationId = Integer.parseInt(pubName);
            buyIssueEvent.issueId = Integer.parseInt(unitId);
            // The Issue2 object is stored as the transaction just as it was passed.
            buyIssueEvent.transaction = issue;
            analytics.recordEvent(buyIssueEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    public void recordStoryBookmark(String pubId, String pubName, String unitId, Story2 story) {
        try {
            // create an event
            StoryViewEvent storyBookmarkEvent = new StoryViewEvent();
            storyBookmarkEvent.name = Event.EventType.StoryBookmark.toString();
            storyBookmarkEvent.time = AnalyticsManager.currentTimeSeconds();
            storyBookmarkEvent.sessionId = analytics.getCurrentUser().sessionId;
            storyBookmarkEvent.publisherId = Integer.parseInt(pubId);
            storyBookmarkEvent.publicationId = Integer.parseInt(pubName);
            storyBookmarkEvent.issueId = Integer.parseInt(unitId);
            storyBookmarkEvent.story = story;

            analytics.recordEvent(storyBookmarkEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    public void recordStoryShare(String pubId, String pubName, String unitId, Story2 story) {
        try {

            // create an event
            StoryOpenEvent storyShareEvent = new StoryOpenEvent();
            storyShareEvent.name = Event.EventType.StoryShare.toString();
            storyShareEvent.time = AnalyticsManager.currentTimeSeconds();
            storyShareEvent.sessionId = analytics.getCurrentUser().sessionId;
            storyShareEvent.publisherId = Integer.parseInt(pubId);
            storyShareEvent.publicationId = Integer.parseInt(pubName);
            storyShareEvent.issueId = Integer.parseInt(unitId);
            storyShareEvent.story = story;
            analytics.recordEvent(storyShareEvent);

        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    /**
     * AnalyticsManager.startSession calls this while it holds the manager's lock. recordEvent
     * locks the same object, so the re-entrant call goes ahead, and the session ID here is read
     * before startSession replaces it.
     */
    public void recordSessionEnd(String nextSession) {
        try {
            SessionSwitchEvent openAppEvent = new SessionSwitchEvent();
            openAppEvent.name = Event.EventType.SessionEnd.toString();
            openAppEvent.time = AnalyticsManager.currentTimeSeconds();
            openAppEvent.sessionId = analytics.getCurrentUser().sessionId;
            openAppEvent.nextSessionId = nextSession;
            analytics.recordEvent(openAppEvent);
        } catch (Exception e) {
            Log.e(tag, tag + e);
        }

    }

    /**
     * Returns the manager's public appKey field, which init fills with appToken; before init it is
     * null.
     */
    public String getDeviceId()
    {
        return (analytics != null ? analytics.appKey : "");
    }

    private String orientation;
}
