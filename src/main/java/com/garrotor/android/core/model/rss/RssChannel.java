/*
 * Groups a channel's metadata strings with one RssItem and a list of RssCategory objects. Fields
 * are filled through setters; the item and the categories are the only values with getters.
 */
package com.garrotor.android.core.model.rss;

import java.util.ArrayList;
import java.util.List;

public class RssChannel {
    private String title;
    private String link;
    private String description;
    private String pubDate;
    private String guid;
    private String author;
    private RssItem item;
    /**
     * Starts as an empty list, and setCategories always builds a new one, so getCategories never
     * returns null.
     */
    private List<RssCategory> categories = new ArrayList<>();

    public RssItem getItem() {
        return item;
    }

    public void setItem(RssItem item) {
        this.item = item;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<RssCategory> getCategories() {
        // Returns the internal list itself, so a caller that adds or removes entries changes this
        // channel.
        return categories;
    }

    public void setCategories(List<RssCategory> categories) {
        // Copies the argument, so later changes to the caller's list don't reach this channel; a
        // null argument throws NullPointerException from the ArrayList constructor.
        this.categories = new ArrayList<>(categories);
    }
}
