/*
 * Wraps the JSON "issue_ads" array of AdItem objects and parcels it as a typed list, with
 * AdItem.CREATOR rebuilding each element.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdList implements Parcelable {

    @SerializedName("issue_ads")
    private ArrayList<AdItem> items;

    public ArrayList<AdItem> getItems() {
        return items;
    }

    /**
     * Starts with an empty list so createFromParcel has a non-null list for readTypedList to fill.
     * A fresh instance also reports no items instead of null.
     */
    public AdList(){
        items = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    public static final Creator<AdList> CREATOR = new Creator() {
        @Override
        public AdList createFromParcel(Parcel source) {
            AdList list = new AdList();
            source.readTypedList(list.items, AdItem.CREATOR);
            return list;
        }

        @Override
        public AdList[] newArray(int size) {
            return new AdList[size];
        }
    };
}
