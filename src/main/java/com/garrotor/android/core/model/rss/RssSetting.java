/*
 * Wraps the app's settings: Gson reads the JSON key "setting" into one RssSettingItem, and
 * parceling hands that item to RssSettingItem's own writeToParcel and CREATOR rather than writing
 * its fields here.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssSetting implements Parcelable {

    @SerializedName("setting")
    private RssSettingItem setting;

    public static final Creator<RssSetting> CREATOR = new Creator<RssSetting>() {
        @Override
        public RssSetting createFromParcel(Parcel source) {
            RssSetting rssSetting = new RssSetting();
            rssSetting.readToParcel(source);
            return rssSetting;
        }

        @Override
        public RssSetting[] newArray(int size) {
            return new RssSetting[size];
        }
    };

    public RssSetting() {
         // Starts with no setting until Gson or readToParcel fills it.
         setting = null;
     }

    public RssSettingItem getSetting ()
    {
        return setting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the item's class name before its fields, or a null marker when
        // setting is null.
        dest.writeParcelable(this.getSetting(), flags);
    }

    protected void readToParcel(Parcel in) {
        // The RssSettingItem class loader is passed so the stored class name can be resolved; a
        // null marker reads back as null.
        setting = in.readParcelable(RssSettingItem.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "Setting rss Url: " + setting.getRssUrl();
    }


}
