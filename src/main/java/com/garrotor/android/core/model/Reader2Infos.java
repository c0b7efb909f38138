/*
 * Holds id, version, url and reader version strings, which Gson reads from the matching keys and
 * setters can change; Reader2InfoModel keeps one of these under design_packs. It is parcelled as
 * four strings through its getters and rebuilt through its setters.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reader2Infos implements Parcelable {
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

    public String getReaderVersion() {
        return readerVersion;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    /**
     * Reader2Info has no reader_version, so the two classes write different parcel layouts and
     * cannot be read in place of each other.
     */
    @SerializedName("reader_version")
    private String readerVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, version, url, readerVersion; createFromParcel reads the same four in
        // the same order, and any mismatch silently swaps values.
        dest.writeString(this.getId());
        dest.writeString(this.getVersion());
        dest.writeString(this.getUrl());
        dest.writeString(this.getReaderVersion());
    }

    public static final Creator CREATOR = new Creator() {
        public Reader2Infos createFromParcel(Parcel source) {
            Reader2Infos rssInfo = new Reader2Infos();
            rssInfo.setId(source.readString());
            rssInfo.setVersion(source.readString());
            rssInfo.setUrl(source.readString());
            rssInfo.setReaderVersion(source.readString());

            return rssInfo;
        }

        @Override
        public Reader2Infos[] newArray(int i) {
            return new Reader2Infos[i];
        }

    };
}
