/*
 * Holds a body and name string pair filled by Gson from the keys "body" and "name", and parceled
 * as two strings. The Parcel constructor that CREATOR calls must read in the order writeToParcel
 * writes, body first, because a Parcel stores no field names.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublicationName implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public static final Creator<PublicationName> CREATOR = new Creator<PublicationName>() {
        @Override
        public PublicationName createFromParcel(Parcel source) {
            return new PublicationName(source);
        }

        @Override
        public PublicationName[] newArray(int size) {
            return new PublicationName[size];
        }
    };

    /**
     * Reads body, then name, matching writeToParcel.
     */
    protected PublicationName(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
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

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        // Returns Object's default text of class name and hash code, so body and name are not
        // shown.
        return super.toString();
    }
}
