/*
 * Wraps the "entitlements" JSON object so callers can get its issue list directly through
 * getIssues, and parcels that single nested EntitlementList.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Entitlement implements Parcelable {

    @SerializedName("entitlements")
    private EntitlementList entitlements;

    /**
     * Returns null, not an empty list, when the response had no "entitlements" object.
     */
    public ArrayList<String> getIssues() {
        return ((entitlements == null) ? null : entitlements.getIssues());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(entitlements, flags);
    }

    public static final Creator CREATOR = new Creator() {
        public Entitlement createFromParcel(Parcel in) {
            Entitlement list = new Entitlement();
            // Reads back null when null was written, and getIssues then returns null.
            list.entitlements = in.readParcelable(list.getClass().getClassLoader());
            return list;
        }

        public Entitlement[] newArray(int size) {
            return new Entitlement[size];
        }
    };
}
