/*
 * Holds a name and body that Gson reads and setters can change, and parcels them as two strings;
 * getContent is a second way to get the body.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssDesignModel implements Parcelable {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("name") //getName() gives name
    private String name;

    public String getBody() {
        return body;
    }

    public String getContent() {
        // Gives exactly the body; there is no separate content field.
        return getBody();
    }

    public void setBody(String body) {
        this.body = body;
    }

    @SerializedName("body")
    private String body;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name then body through the getters; createFromParcel restores them in the same
        // order through the setters.
        dest.writeString(this.getName());
        dest.writeString(this.getBody());
    }

    public static final Creator CREATOR = new Creator() {
        public RssDesignModel createFromParcel(Parcel source) {
            RssDesignModel rssDesignModelObject = new RssDesignModel();
            rssDesignModelObject.setName(source.readString());
            rssDesignModelObject.setBody(source.readString());

            return rssDesignModelObject;
        }

        @Override
        public RssDesignModel[] newArray(int i) {
            return new RssDesignModel[i];
        }

    };
}
