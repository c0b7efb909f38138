/*
 * A Parcelable pair of strings, body and name, which Gson maps by their @SerializedName keys.
 * writeToParcel writes body then name, and the Parcel constructor reads them back in the same
 * order, so any field added must keep both in step.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class voucher_redemption implements Parcelable {

    @SerializedName("body")
    private String body;
    @SerializedName("name")
    private String name;


    /**
     * Reads must follow the order used by writeToParcel, body first.
     */
    protected voucher_redemption(Parcel in) {
        body = in.readString();
        name = in.readString();
    }

    public String getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ClassPojo [body = " + body + ", name = " + name + "]";
    }



    /**
     * The Android framework uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<voucher_redemption> CREATOR = new Creator<voucher_redemption>() {
        @Override
        public voucher_redemption createFromParcel(Parcel source) {

            return new voucher_redemption(source);
        }

        @Override
        public voucher_redemption[] newArray(int size) {

            return new voucher_redemption[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(name);
    }
}
