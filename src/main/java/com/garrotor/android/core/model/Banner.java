/*
 * Describes one banner entry with an index, file, checksum, key page and click-through URL. Gson
 * reads it from the annotated keys, and it is parcelled as five strings. Each field has a getter
 * and setter, and writeToParcel and CREATOR share the order index, file, checksum, keyPage,
 * clickthroughUrl.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

    @SerializedName("index")
    private String index;

    @SerializedName("file")
    private String file;


    @SerializedName("checksum")
    private String checksum;


    @SerializedName("key_page")
    private String keyPage;


    /**
     * This initializer runs for every new Banner(), including each one CREATOR builds. The last
     * read in createFromParcel then overwrites it with the parcelled value, and that value may be
     * null.
     */
    @SerializedName("clickthrough_url")
    private String clickthroughUrl = "";

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getKeyPage() {
        return keyPage;
    }

    public void setKeyPage(String keyPage) {
        this.keyPage = keyPage;
    }

    public String getClickthroughUrl() {
        return clickthroughUrl;
    }

    public void setClickthroughUrl(String clickthroughUrl) {
        this.clickthroughUrl = clickthroughUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.index);
        dest.writeString(this.file);
        dest.writeString(this.checksum);
        dest.writeString(this.keyPage);
        dest.writeString(this.clickthroughUrl);
    }

    /**
     * Assigns the fields directly rather than through the setters, in the same order they were
     * written.
     */
    public static final Creator<Banner> CREATOR = new Creator() {
        @Override
        public Banner createFromParcel(Parcel source) {
            Banner banner = new Banner();
            banner.index = source.readString();
            banner.file = source.readString();
            banner.checksum = source.readString();
            banner.keyPage = source.readString();
            banner.clickthroughUrl = source.readString();
            return banner;
        }


        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
