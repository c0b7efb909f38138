/*
 * Wraps the JSON "ads" array of AdvertiseItem objects and parcels it as a typed list, with
 * AdvertiseItem.CREATOR rebuilding each element. The constructor supplies the empty list that
 * readTypedList fills.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Ads implements Parcelable {

    @SerializedName("ads")
    private ArrayList<AdvertiseItem> ads;

    public Ads(){
        this.ads = new ArrayList<>();
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count first and then each item.
        dest.writeTypedList(ads);
    }

    public static final Creator<Ads> CREATOR = new Creator() {
        @Override
        public Ads createFromParcel(Parcel source) {
            Ads list = new Ads();
            source.readTypedList(list.ads, AdvertiseItem.CREATOR);
            return list;
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };
}
