/*
 * Holds a body and name string pair that Gson fills from the keys "body" and "name", with getters
 * for both. As a Parcelable it writes body, then name, and CREATOR passes each Parcel to the
 * protected constructor, which reads them in that same order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialSharingPinterest implements Parcelable {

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

    public static final Parcelable.Creator<SocialSharingPinterest> CREATOR = new Parcelable.Creator<SocialSharingPinterest>() {
        @Override
        public SocialSharingPinterest createFromParcel(Parcel source) {
            return new SocialSharingPinterest(source);
        }

        @Override
        public SocialSharingPinterest[] newArray(int size) {
            return new SocialSharingPinterest[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }

    /**
     * Leaves both fields null until Gson sets them.
     */
    public SocialSharingPinterest() {
    }

    /**
     * Reads body before name, matching writeToParcel; swapping them would exchange the two values.
     */
    protected SocialSharingPinterest(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }
}
