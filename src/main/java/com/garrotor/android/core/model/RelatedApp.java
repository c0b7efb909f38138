/*
 * Holds the name, description, Google Play url and default icon url of one related app, read by
 * Gson and exposed only through getters. RelatedAppList carries many of these in a typed list and
 * rebuilds each one through CREATOR.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for related app
 */
public class RelatedApp implements Parcelable {
    @SerializedName("app_name")
    private String appName;

    public String getAppName() {
        return appName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getGoogleplayUrl() {
        return googleplayUrl;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }



    @SerializedName("app_description")
    private String appDescription;

    @SerializedName("googleplay_url")
    private String googleplayUrl;

    @SerializedName("default_icon_url")
    private String defaultIconUrl;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the four strings back in this order: appName, appDescription,
        // googleplayUrl, defaultIconUrl.
        dest.writeString(appName);
        dest.writeString(appDescription);
        dest.writeString(googleplayUrl);
        dest.writeString(defaultIconUrl);
    }

    /**
     * Gson and CREATOR both construct through this no-argument constructor and then assign the
     * fields directly.
     */
    public RelatedApp() {
    }


    public static final Creator CREATOR = new Creator() {
        public RelatedApp createFromParcel(Parcel source) {
            RelatedApp relatedApp = new RelatedApp();
            relatedApp.appName = source.readString();
            relatedApp.appDescription = source.readString();
            relatedApp.googleplayUrl = source.readString();
            relatedApp.defaultIconUrl = source.readString();
            return relatedApp;
        }

        @Override
        public RelatedApp[] newArray(int i) {
            return new RelatedApp[i];
        }

    };


}
