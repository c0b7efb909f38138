/*
 * Pairs an id with a link, which Gson reads from "id" and "link", and parcels them as two strings;
 * it is the nested value that Layout writes with writeParcelable.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Portrait implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("link")
    private String link;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads id then link, so both sides must keep this order.
        dest.writeString(this.id);
        dest.writeString(this.link);
    }

    public static final Creator<Portrait> CREATOR = new Creator<Portrait>() {
        public Portrait createFromParcel(Parcel source) {
            Portrait portrait = new Portrait();
            portrait.id = source.readString();
            portrait.link = source.readString();

            return portrait;
        }

        @Override
        public Portrait[] newArray(int i) {
            return new Portrait[i];
        }

    };
}
