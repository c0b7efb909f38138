/*
 * Wraps the RssInfo that JSON carries under the "setting" key, so a response shaped as {"setting":
 * {...}} parses into one object; getInfo and getSetting return that same field.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssInfoModel implements Parcelable {

    @SerializedName("setting")
    private RssInfo setting;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public RssInfoModel createFromParcel(Parcel in) {
            // Builds an empty model and reads one nested RssInfo into setting, using RssInfo's
            // class loader.
            RssInfoModel issue = new RssInfoModel();
            issue.setting = in.readParcelable(RssInfo.class.getClassLoader());
            return issue;
        }

        @Override
        public RssInfoModel[] newArray(int size) {
            return new RssInfoModel[size];
        }
    };

    public RssInfo getInfo() {
        return getSetting();
    }

    public RssInfo getSetting() {
        return setting;
    }
}
