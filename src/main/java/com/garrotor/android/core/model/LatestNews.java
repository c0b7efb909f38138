/*
 * Holds an ordered list of LatestNewsItem entries and parcels it as a typed list.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LatestNews implements Parcelable {

    /**
     * Starts as null and has no JSON mapping; it is set by setItems or by the CREATOR.
     */
    private ArrayList<LatestNewsItem> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(getItems());
    }

    public static final Creator<LatestNews> CREATOR = new Creator() {
        @Override
        public LatestNews createFromParcel(Parcel in) {
            LatestNews latestNews = new LatestNews();
            // readTypedList fills an existing list, so the list must be set first; with items
            // still null the read would fail.
            latestNews.setItems(new ArrayList<LatestNewsItem>());
            in.readTypedList(latestNews.getItems(), LatestNewsItem.CREATOR);
            return latestNews;
        }

        @Override
        public LatestNews[] newArray(int size) {

            return new LatestNews[size];
        }
    };


    public ArrayList<LatestNewsItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<LatestNewsItem> items) {
        this.items = items;
    }
}
