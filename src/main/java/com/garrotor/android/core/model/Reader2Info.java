/*
 * Holds an id, version and url that Gson reads from keys of the same names and that setters can
 * change. Reader2InfoModel uses this type for both its reader and its design pack, and parcels it
 * as three strings.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reader2Info implements Parcelable {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("id")
    private String id;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @SerializedName("version")
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @SerializedName("url")
    private String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, version and url through the getters in the order createFromParcel restores
        // them through the setters, so any change to those accessors also affects parcelling.
        dest.writeString(this.getId());
        dest.writeString(this.getVersion());
        dest.writeString(this.getUrl());
    }

    public static final Creator CREATOR = new Creator() {
        public Reader2Info createFromParcel(Parcel source) {
            Reader2Info rssInfo = new Reader2Info();
            rssInfo.setId(source.readString());
            rssInfo.setVersion(source.readString());
            rssInfo.setUrl(source.readString());

            return rssInfo;
        }

        @Override
        public Reader2Info[] newArray(int i) {
            return new Reader2Info[i];
        }

    };
}
