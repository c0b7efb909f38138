/*
 * Holds a body and name string pair that Gson reads from the keys "body" and "name", with getters
 * for both. It parcels as two strings, body then name, and CREATOR hands each Parcel to the
 * protected constructor, which reads them in that same order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialsharingInstagram implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public String getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public static final Creator<SocialsharingInstagram> CREATOR = new Creator<SocialsharingInstagram>() {
        @Override
        public SocialsharingInstagram createFromParcel(Parcel source) {
            return new SocialsharingInstagram(source);
        }

        @Override
        public SocialsharingInstagram[] newArray(int size) {
            return new SocialsharingInstagram[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }

    /**
     * Leaves body and name null until Gson fills them.
     */
    public SocialsharingInstagram() {
    }

    /**
     * Reads body, then name, matching the order writeToParcel uses.
     */
    protected SocialsharingInstagram(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }
}
