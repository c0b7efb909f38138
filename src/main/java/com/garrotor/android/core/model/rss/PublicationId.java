/*
 * Holds a body and name string pair that Gson reads from the JSON keys "body" and "name", and that
 * moves between Android components as a Parcelable. writeToParcel writes body, then name, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublicationId implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public static final Creator<PublicationId> CREATOR = new Creator<PublicationId>() {
        @Override
        public PublicationId createFromParcel(Parcel source) {
            return new PublicationId(source);
        }

        @Override
        public PublicationId[] newArray(int size) {
            return new PublicationId[size];
        }
    };

    /**
     * Reads body before name; swapping these lines would put each value into the other field.
     */
    protected PublicationId(Parcel in) {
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

    @Override
    public String toString() {
        // Uses Object's default text, the class name and a hash code, so neither field shows in
        // logs.
        return super.toString();
    }

    public String getBody() {
        return this.body;
    }
}
