/*
 * Represents one feed entry that Gson fills from the keys id, body, name and orderedNo, all kept
 * as strings. As a Parcelable, writeToParcel writes the four fields in that order, and CREATOR
 * builds an empty item and fills it through readToParcel, which must read in the same order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssItem implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    @SerializedName("orderedNo")
    private String orderedNo;

    public static final Creator<RssItem> CREATOR = new Creator<RssItem>() {
        @Override
        public RssItem createFromParcel(Parcel source) {
            // Uses the public no-arg constructor, then fills the fields from the Parcel, so no
            // Parcel constructor is needed.
            RssItem rssItem = new RssItem();
            rssItem.readToParcel(source);
            return rssItem;
        }

        @Override
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };

    /**
     * Leaves every field null until Gson or readToParcel sets it.
     */
    public RssItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.body);
        dest.writeString(this.name);
        dest.writeString(this.orderedNo);
    }

    protected void readToParcel(Parcel in) {
        // The order id, body, name, orderedNo must match writeToParcel exactly, because a Parcel
        // stores no field names.
        this.id = in.readString();
        this.body = in.readString();
        this.name = in.readString();
        this.orderedNo = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        // Title is the name value; there is no separate title field.
        return getName();
    }

    /**
     * Tab order of the feed, as text.
     */
    public String getOrder() {
        return orderedNo;
    }

    @Override
    public String toString() {
        // Prints every field, e.g. "ClassPojo [id = 7, body = b, name = News, orderedNo = 2]"; a
        // null field prints as "null".
        return "ClassPojo [id = " + id + ", body = " + body + ", name = " + name + ", orderedNo = " + orderedNo + "]";
    }

}
