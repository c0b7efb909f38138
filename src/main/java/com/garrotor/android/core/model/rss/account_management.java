/*
 * Holds a body and name string pair read by Gson from the keys "body" and "name", exposed through
 * getters and shown by toString. As a Parcelable it writes body, then name, and CREATOR rebuilds
 * an instance through the protected Parcel constructor, which reads the two strings in the same
 * order.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class account_management implements Parcelable {

    @SerializedName("body")
    private String body;

    @SerializedName("name")
    private String name;

    public static final Creator<account_management> CREATOR = new Creator<account_management>() {
        @Override
        public account_management createFromParcel(Parcel source) {
            return new account_management(source);
        }

        @Override
        public account_management[] newArray(int size) {
            return new account_management[size];
        }
    };

    /**
     * Reads body before name; both reads must mirror writeToParcel or the values swap.
     */
    protected account_management(Parcel in) {
        this.body = in.readString();
        this.name = in.readString();
    }

    public String getBody ()
    {
        return body;
    }

    public String getName ()
    {
        return name;
    }


    @Override
    public String toString()
    {
        // Shows both fields, e.g. "ClassPojo [body = b, name = n]"; a null field prints as "null".
        return "ClassPojo [body = "+body+", name = "+name+"]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.name);
    }
}
