/*
 * Describes one feed category through string fields for title, slug, summary, image, color, icon,
 * link, icon address and tag, plus a selected flag. It implements Serializable, so a whole
 * instance can go through Java object serialization; every field is a String or a boolean, and
 * each is written by the default mechanism.
 */
package com.garrotor.android.core.model.rss;

import java.io.Serializable;

public class RssCategory implements Serializable {
    private String title;
    private String slug;
    private String summary;
    private String imageUrl;
    private String color;
    private String icon;
    private String link;
    private String iconUrl;
    private String tag;
    /**
     * Starts false, so a new category reads as unselected until setSelected(true) is called.
     */
    private boolean    selected          = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Plain assignment with no notification, so code that shows the flag must read it again
        // after a change.
        this.selected = selected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
