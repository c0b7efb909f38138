/*
 * Holds the body and name of a publisher email read by Gson, exposes only the body, and parcels
 * both as strings.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for a publisher email
 */

public class PublisherEmail implements Parcelable {

    /**
     * Get the body of the email
     */
    public String getBody() {
        return body;
    }

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(name);
    }

    /**
     * Gson and other callers build instances through this no-argument constructor; CREATOR uses
     * the protected parcel constructor below.
     */
    public PublisherEmail() {
    }

    /**
     * Reads body then name, the same order writeToParcel wrote them.
     */
    protected PublisherEmail(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PublisherEmail> CREATOR = new Parcelable.Creator<PublisherEmail>() {
        @Override
        public PublisherEmail createFromParcel(Parcel source) {
            return new PublisherEmail(source);
        }

        @Override
        public PublisherEmail[] newArray(int size) {
            return new PublisherEmail[size];
        }
    };
}
