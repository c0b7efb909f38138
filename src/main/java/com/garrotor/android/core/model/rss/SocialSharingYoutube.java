/*
 * Holds a body and name string pair that Gson fills from the keys "body" and "name", with getters
 * for both. writeToParcel writes body, then name, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialSharingYoutube implements Parcelable {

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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }

    /**
     * Public no-arg constructor that leaves both fields null until Gson fills them.
     */
    public SocialSharingYoutube() {
    }

    /**
     * Must read body first and name second to mirror writeToParcel.
     */
    protected SocialSharingYoutube(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }

    /**
     * Declared after the constructors; Android looks this static field up by name, so where it
     * sits in the class does not matter.
     */
    public static final Parcelable.Creator<SocialSharingYoutube> CREATOR = new Parcelable.Creator<SocialSharingYoutube>() {
        @Override
        public SocialSharingYoutube createFromParcel(Parcel source) {
            return new SocialSharingYoutube(source);
        }

        @Override
        public SocialSharingYoutube[] newArray(int size) {
            return new SocialSharingYoutube[size];
        }
    };
}
