/*
 * Wraps the list of RssItem objects that Gson reads from the JSON key "rss", and carries that list
 * through a Parcel as a typed list built from RssItem's own parceling.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RssListItem implements Parcelable {

    @SerializedName("rss")
    private ArrayList<RssItem> rssItems;

    public static final Creator<RssListItem> CREATOR = new Creator<RssListItem>() {
        @Override
        public RssListItem createFromParcel(Parcel source) {
            RssListItem rssListItem = new RssListItem();
            rssListItem.readToParcel(source);
            return rssListItem;
        }

        @Override
        public RssListItem[] newArray(int size) {
            return new RssListItem[size];
        }
    };

    public RssListItem() {
        // Creates the list up front, so readToParcel has a list to fill and getRssItems returns an
        // empty list before any data arrives.
        rssItems = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list size, then each RssItem through its writeToParcel.
        dest.writeTypedList(this.rssItems);
    }

    public ArrayList<RssItem> getRssItems() {
        // Returns the live list, not a copy.
        return rssItems;
    }

    protected void readToParcel(Parcel in) {
        // Fills the existing list in place, with RssItem.CREATOR rebuilding each element in the
        // order it was written.
        in.readTypedList(this.rssItems, RssItem.CREATOR);
    }

}
