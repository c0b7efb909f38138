/*
 * Holds one setting as a name string and a body string, read by Gson from the keys "name" and
 * "body". Both the Parcel write and read handle body first and name second, so the two stay paired
 * after a round trip.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssSettingSubItem implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("body")
    private String body;

    public static final Creator<RssSettingSubItem> CREATOR = new Creator<RssSettingSubItem>() {
        @Override
        public RssSettingSubItem createFromParcel(Parcel source) {
            // Creates the object with the no-arg constructor and assigns the fields directly, so
            // no Parcel constructor is needed.
            RssSettingSubItem rssSettingSubItem = new RssSettingSubItem();
            // same order as writeToParcel
            rssSettingSubItem.body = source.readString();
            rssSettingSubItem.name = source.readString();
            return rssSettingSubItem;
        }

        @Override
        public RssSettingSubItem[] newArray(int size) {
            return new RssSettingSubItem[size];
        }
    };

    /**
     * Used by CREATOR, and lets Gson create an instance before filling its fields.
     */
    public RssSettingSubItem(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }

    @Override
    public String toString() {
        // Lists name before body, the reverse of the Parcel order.
        return "RssSettingSubItem [name = " + name + ", body = " + body;
    }

}
