/*
 * Base type for persisted analytics events. Each subclass adds its own fields and converts itself
 * to and from JSON. The name field holds one of the EventType labels, which EventFactory matches
 * to choose a subclass when reading. Equality and hashing use only the time field, and that
 * decides what AnalyticsStore.removeActions removes. ScreenName supplies screen labels through
 * toString.
 */
package com.garrotor.amreader.analytics.events;

import org.json.JSONObject;

/**
 * Persistable analytics event
 */
public abstract class Event {

    /**
     * Serves as the sort key in loadActions and is the only field used by equals and hashCode.
     */
    public int time;
    public String sessionId;
    public String name;
    @Override
    public int hashCode() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        // Both clauses come down to comparing time, so any two Event instances with the same time
        // are equal even if their subclasses differ. For example, a click and a download both at
        // time 50 are equal.
        return o != null && (o instanceof Event) && ((((Event)o).time == 0 && this.time == 0) || (this.time == ((Event)o).time));
    }

    /**
     * b decides whether the name is written. The store passes true so that events can be parsed
     * back.
     */
    public abstract JSONObject toJson(boolean b);

    /**
     *  Converts json object to Event object
     * @param o Json object to read from
     * @return Converted object
     */
    public abstract Event fromJson(JSONObject o);

    public enum EventType {

        OpenApp("open-app"),
        CloseApp("close-app"),
        PageView("page-view"),
        Click("click-on"),
        DownloadIssue("issue-download"),
        ReadIssue("issue-read"),
        PreviewIssue("issue-preview"),
        FavoriteIssue("issue-favorite"),
        BuyIssue("issue-buy"),
        SubscribeIssue("issue-subscribe"),
        PageRead("page-read"),
        StoryRead ("story-read"),
        StoryBookmark("story-bookmark"),
        StoryShare("story-share"),
        SessionEnd("session-end");

        private String labelText;

        EventType(String label) {
            this.labelText = label;
        }

        /**
         * Returns the hyphenated label, which is the value stored and compared as an event name.
         */
        @Override
        public String toString() {
            return labelText;
        }
    }

    public enum ScreenName {
        HomeActivity("home-activity"),
        SplashScreen("launch-screen"),
        FrontStore("front-store"),
        CategoryPreferences("category-preferences"),
        Register("register"),
        Login("login"),
        ForgotPassword("forgot-password"),
        MagazineProfile("magazine-profile"),
        Preview("preview"),
        Subscription("subscription"),
        Reading("reading"),
        ChangeUsername("change-user-name"),
        ChangePassword("change-password"),
        ContentPreferences("content-preferences"),
        Settings("settings"),
        Bookmarked("bookmarked"),
        Favorites("favorites"),
        Newsstand("newsstand"),
        Notification("notification"),
        YourLibrary("your-library"),
        FeatureArticle("feature-article"),
        FeatureArticleDetail("feature-article-detail"),
        SearchResult("search-result"),
        IssueSubscribe("table-of-content"),
        TableOfContent("issue-subscribe"),
        ManageStorage("manage-storage");


        private String labelText;

        ScreenName(String label) {
            this.labelText = label;
        }

        @Override
        public String toString() {
            return labelText;
        }
    }
}
