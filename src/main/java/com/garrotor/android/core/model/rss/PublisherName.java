/*
 * Holds a body and name string pair filled by Gson from the keys "body" and "name", and parceled
 * as two strings. CREATOR hands each Parcel to the protected constructor, which reads body first
 * and name second, mirroring writeToParcel.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublisherName implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public static final Creator<PublisherName> CREATOR = new Creator<PublisherName>() {
        @Override
        public PublisherName createFromParcel(Parcel source) {
            return new PublisherName(source);
        }

        @Override
        public PublisherName[] newArray(int size) {
            return new PublisherName[size];
        }
    };

    /**
     * Swapping these reads would exchange body and name after a round trip.
     */
    protected PublisherName(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }

    public String getBody() {
        return this.body;
    }
}
