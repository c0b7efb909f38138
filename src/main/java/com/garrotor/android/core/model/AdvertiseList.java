/*
 * Wraps an Ads object under the JSON key "issue_ads" and parcels it as one nested Parcelable. The
 * list of AdvertiseItem values travels inside the Ads Parcel.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdvertiseList implements Parcelable {

    @SerializedName("issue_ads")
    private Ads ads;

    public AdvertiseList() {
        ads = new Ads();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getAds(), flags);
    }

    public static final Creator<AdvertiseList> CREATOR = new Creator() {
        @Override
        public AdvertiseList createFromParcel(Parcel source) {
            AdvertiseList list = new AdvertiseList();
            // Replaces the Ads created by the constructor with the one read from the Parcel. A
            // null written by writeParcelable comes back as null here.
            list.ads   = source.readParcelable(Ads.class.getClassLoader());

            return list;
        }

        @Override
        public AdvertiseList[] newArray(int size) {
            return new AdvertiseList[size];
        }
    };

    public Ads getAds() {
        return ads;
    }

}
