/*
 * Holds a body and name string pair that Gson fills from the keys "body" and "name", and that
 * travels as a Parcelable. writeToParcel writes body, then name, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads in that same order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublisherId implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public static final Creator<PublisherId> CREATOR = new Creator<PublisherId>() {
        @Override
        public PublisherId createFromParcel(Parcel source) {
            return new PublisherId(source);
        }

        @Override
        public PublisherId[] newArray(int size) {
            return new PublisherId[size];
        }
    };

    /**
     * The read order must stay body, then name, to match writeToParcel.
     */
    protected PublisherId(Parcel in) {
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
        // Falls back to Object's text of class name and hash code.
        return super.toString();
    }

    public String getBody() {
        return this.body;
    }
}
