/*
 * Wraps the list of RelatedApp entries found under the JSON key "relatedapp" and parcels it as a
 * typed list.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Model class for related apps array
 */
public class RelatedAppList implements Parcelable {
    public ArrayList<RelatedApp> getRelatedApps() {
        return relatedApps;
    }

    @SerializedName("relatedapp")
    private ArrayList<RelatedApp> relatedApps = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(relatedApps);
    }

    public static final Creator CREATOR = new Creator() {
        public RelatedAppList createFromParcel(Parcel source) {
            RelatedAppList relatedApp = new RelatedAppList();
            // Each entry is rebuilt through RelatedApp.CREATOR.
            source.readTypedList(relatedApp.relatedApps, RelatedApp.CREATOR);
            return relatedApp;
        }

        @Override
        public RelatedAppList[] newArray(int i) {
            return new RelatedAppList[i];
        }

    };
}
