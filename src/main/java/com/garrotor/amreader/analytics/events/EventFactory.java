/*
 * Turns an event-name label into an empty instance of the matching Event subclass and parses
 * stored JSON through it. parseEvent reads the name key, asks createEvent for an instance, then
 * lets that instance fill itself through fromJson.
 */
package com.garrotor.amreader.analytics.events;

import org.json.JSONObject;

public class EventFactory {


    /**
     * Compares the name with each EventType label in turn. For example, 'click-on' yields a
     * ClickEvent and 'issue-buy' a BuyIssueEvent. A null or unmatched name yields null.
     */
    public static Event createEvent(String eventName) {
        Event result = null;
        if (eventName != null && eventName.equals(Event.EventType.OpenApp.toString())) {
            result = new AppOpenEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.CloseApp.toString())) {
            result = new CloseAppEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.PageView.toString())) {
            result = new PageOpenEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.Click.toString())) {
            result = new ClickEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.DownloadIssue.toString())) {
            result = new DownloadIssueEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.ReadIssue.toString())) {
            result = new ReadIssueEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.PreviewIssue.toString())) {
            result = new TimeSpentEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.FavoriteIssue.toString())) {
            result = new FavoriteIssueEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.BuyIssue.toString())) {
            result = new BuyIssueEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.SubscribeIssue.toString())) {
            result = new TransactionEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.PageRead.toString())) {
            result = new PageSpentEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.StoryRead.toString())) {
            result = new StorySpentEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.StoryBookmark.toString())) {
            result = new StoryViewEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.StoryShare.toString())) {
            result = new StoryOpenEvent();
        } else if (eventName != null && eventName.equals(Event.EventType.SessionEnd.toString())) {
            result = new SessionSwitchEvent();
        }

        return result;
    }

    /**
     * A missing name reads as the empty string, which matches no label, so createEvent returns
     * null. The call to fromJson then throws a NullPointerException, which is caught and logged.
     * The method returns null in that case and also when fromJson itself returns null. loadActions
     * drops such null results.
     */
    public static Event parseEvent(JSONObject obj) {
        Event result = null;
        try {
            result = createEvent(obj.optString("name")).fromJson(obj);
        } catch (Exception e) {
            android.util.Log.w("AMAnalytics", "Got exception converting JSON to an Event", e);
        }
        if (result == null) return null;
        else return result;
    }


}
