/*
 * Holds the image side of a PDF-page advertisement: a click-through URL, a local file URL, a
 * checksum, and landscape and portrait values. Gson reads them from JSON, and they are parcelled
 * as five strings in a fixed order. Only getters are exposed, so values come either from JSON or
 * from a Parcel.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdPdfImage implements Parcelable {

    @SerializedName("clickthrough_url")
    private String clickthroughUrl;

    @SerializedName("local_file_url")
    private String localFileUrl;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("landscape")
    private String landscape;

    @SerializedName("portrait")
    private String portrait;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickthroughUrl);
        dest.writeString(localFileUrl);
        dest.writeString(checksum);
        dest.writeString(landscape);
        dest.writeString(portrait);
    }

    /**
     * Reads the five strings in the order writeToParcel wrote them: clickthroughUrl, localFileUrl,
     * checksum, landscape, portrait.
     */
    public static final Creator<AdPdfImage> CREATOR = new Creator() {
        @Override
        public AdPdfImage createFromParcel(Parcel source) {
            AdPdfImage item = new AdPdfImage();
            item.clickthroughUrl = source.readString();
            item.localFileUrl = source.readString();
            item.checksum = source.readString();
            item.landscape = source.readString();
            item.portrait = source.readString();
            return item;
        }

        @Override
        public AdPdfImage[] newArray(int size) {
            return new AdPdfImage[size];
        }
    };

    public String getClickthroughUrl() {
        return clickthroughUrl;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    /**
     * Returns the local file URL, so a caller asking for the image gets the same value as
     * getLocalFileUrl, not the landscape or portrait entry.
     */
    public String getImageUrl() {
        return getLocalFileUrl();
    }

    /**
     * Lists all five fields under their JSON key names.
     */
    @Override
    public String toString() {
        return "ClassPojo [clickthrough_url = " + clickthroughUrl + ", local_file_url = " + localFileUrl + ", checksum = " + checksum + ", landscape = " + landscape + ", portrait = " + portrait + "]";
    }
}
