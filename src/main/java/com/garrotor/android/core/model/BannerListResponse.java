/*
 * Holds the banner list Gson reads from the "banners" key and carries it across Parcel boundaries
 * as a typed list of Banner.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "banners" array of the store front.
 */
public class BannerListResponse implements Parcelable {

    @SerializedName("banners")
    private ArrayList<Banner> banners;

    public BannerListResponse() {
        // The list starts empty so createFromParcel can fill it with readTypedList.
        banners = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this response.
     */
    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(banners);
    }

    public static final Creator<BannerListResponse> CREATOR = new Creator<BannerListResponse>() {
        @Override
        public BannerListResponse createFromParcel(Parcel source) {
            BannerListResponse response = new BannerListResponse();
            // Reads the count and then each Banner in the order writeTypedList wrote them,
            // building every element with Banner.CREATOR.
            source.readTypedList(response.banners, Banner.CREATOR);
            return response;
        }

        @Override
        public BannerListResponse[] newArray(int size) {
            return new BannerListResponse[size];
        }
    };
}
