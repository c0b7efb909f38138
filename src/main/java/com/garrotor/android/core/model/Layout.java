/*
 * Holds one Portrait that Gson reads from the "portrait" key, and carries it across Android
 * parcels by nesting the Portrait's own parcel form.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Layout implements Parcelable {
    @SerializedName("portrait")
    private Portrait portrait;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the Portrait class name before its fields, so createFromParcel
        // must read it back with readParcelable; a null portrait travels as null.
        dest.writeParcelable(this.portrait, flags);
    }

    public static final Creator<Layout> CREATOR = new Creator<Layout>() {
        public Layout createFromParcel(Parcel source) {
            Layout layout = new Layout();
            layout.portrait = source.readParcelable(Portrait.class.getClassLoader());

            return layout;
        }

        @Override
        public Layout[] newArray(int i) {
            return new Layout[i];
        }

    };

}
