/*
 * Wraps the JSON "data" array of Categories and parcels it as a typed list, with
 * Categories.CREATOR rebuilding each element.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesModel implements Parcelable {

    @SerializedName("data")
    ArrayList<Categories> data;

    /**
     * Creates the empty list that createFromParcel hands to readTypedList, so the read has a
     * non-null target.
     */
    public CategoriesModel() {
        data = new ArrayList<Categories>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    public static final Creator<CategoriesModel> CREATOR = new Creator() {
        @Override
        public CategoriesModel createFromParcel(Parcel source) {
            CategoriesModel list = new CategoriesModel();
            source.readTypedList(list.data, Categories.CREATOR);
            return list;
        }

        @Override
        public CategoriesModel[] newArray(int size) {
            return new CategoriesModel[size];
        }
    };
}
