/*
 * Holds the string list from the "issues" key and parcels it as a plain string list.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EntitlementList implements Parcelable {

    @SerializedName("issues")
    private ArrayList<String> issues = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in later parcelling.
     */
    public ArrayList<String> getIssues() {
        return issues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(getIssues());
    }

    public static final Creator CREATOR = new Creator() {
        public EntitlementList createFromParcel(Parcel in) {
            EntitlementList list = new EntitlementList();
            // Reads into the list made by the field initializer, so the result never has a null
            // list.
            in.readStringList(list.getIssues());
            return list;
        }

        public EntitlementList[] newArray(int size) {
            return new EntitlementList[size];
        }
    };
}
