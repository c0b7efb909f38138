/*
 * Plain holder for one news entry: title, link, summary, image URL and an integer priority, filled
 * through setters. link and priority have setters but no getters, so other code can set them and
 * they travel through a Parcel, but it cannot read them back.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatestNewsItem implements Parcelable {

    private String title;
    private String link;
    private String summary;
    private String imageUrl;
    /**
     * Stays 0 when never set.
     */
    private int priority;

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, link, summary, imageUrl, priority in the order createFromParcel reads them
        // back; changing only one side shifts every later field.
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeInt(priority);
    }

    public static final Creator<LatestNewsItem> CREATOR = new Creator<LatestNewsItem>() {

        @Override
        public LatestNewsItem createFromParcel(Parcel source) {

            LatestNewsItem item = new LatestNewsItem();
            item.title = source.readString();
            item.link = source.readString();
            item.summary = source.readString();
            item.imageUrl = source.readString();
            item.priority = source.readInt();
            return item;
        }

        @Override
        public LatestNewsItem[] newArray(int size) {
            return new LatestNewsItem[size];
        }
    };
}
