/*
 * Holds thumbnail, portrait and landscape image values for a cover, mapped from JSON by Gson and
 * parcelled as three strings. Both writeToParcel and CREATOR go through the getters and setters,
 * so any logic added to those accessors would also run during parcelling.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CoverImage implements Parcelable {

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("portrait")
    private String portrait;

    @SerializedName("landscape")
    private String landscape;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getLandscape() {
        return landscape;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getThumbnail());
        dest.writeString(this.getPortrait());
        dest.writeString(this.getLandscape());
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public CoverImage createFromParcel(Parcel source) {
            // Reads thumbnail, portrait and landscape in the order they were written, passing each
            // value to its setter.
            CoverImage issue = new CoverImage();
            issue.setThumbnail(source.readString());
            issue.setPortrait(source.readString());
            issue.setLandscape(source.readString());
            return issue;
        }


        // Lets Parcel create typed CoverImage arrays when arrays of covers are read.
        @Override
        public CoverImage[] newArray(int size) {
            return new CoverImage[size];
        }
    };
}
