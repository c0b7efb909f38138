/*
 * Describes one design package by id, url, version and reader version, all kept as strings. Gson
 * fills the fields from JSON; Issue reads them through the getters when it picks its preferred
 * design, and creates a DesignPack through the setters when none exists.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DesignPack implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("url")
    private String url;

    @SerializedName("version")
    private String version;

    @SerializedName("reader_version")
    private String readerVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels through the getters and setters rather than the fields. The order id, url,
        // version, readerVersion must match createFromParcel, which reads by position.
        dest.writeString(getId());
        dest.writeString(getUrl());
        dest.writeString(getVersion());
        dest.writeString(getReaderVersion());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DesignPack createFromParcel(Parcel in) {
            DesignPack designPack = new DesignPack();
            designPack.setId(in.readString());
            designPack.setUrl(in.readString());
            designPack.setVersion(in.readString());
            designPack.setReaderVersion(in.readString());
            return designPack;
        }

        @Override
        public DesignPack[] newArray(int size) {
            return new DesignPack[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
