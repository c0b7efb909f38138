/*
 * Groups a reader entry, a design pack and a design_packs entry read by Gson; the first two are
 * Reader2Info and the third is a single Reader2Infos object. getReaderUrl and getDesignPack expose
 * the first two.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reader2InfoModel implements Parcelable {
    public String getReaderUrl() {
        // Gives null when the reader key was absent instead of throwing; otherwise it gives the
        // reader's url.
        return reader == null?null:reader.getUrl();
    }


    @SerializedName("reader")
            private Reader2Info reader;

    public Reader2Info getDesignPack() {
        return designPack;
    }

    @SerializedName("design_pack")
    private Reader2Info designPack;

    @SerializedName("design_packs")
    private Reader2Infos designPacks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable stores the class name with the object, so null members survive;
        // createFromParcel must read them in this order with a matching class loader.
        dest.writeParcelable(this.reader, flags);
        dest.writeParcelable(this.designPack, flags);
        dest.writeParcelable(this.designPacks, flags);
    }

    public static final Creator CREATOR = new Creator() {
        public Reader2InfoModel createFromParcel(Parcel source) {
            Reader2InfoModel rssModelObject = new Reader2InfoModel();
            rssModelObject.reader = source.readParcelable(Reader2Info.class.getClassLoader());
            rssModelObject.designPack = source.readParcelable(Reader2Info.class.getClassLoader());
            rssModelObject.designPacks = source.readParcelable(Reader2Infos.class.getClassLoader());

            return rssModelObject;
        }

        @Override
        public Reader2InfoModel[] newArray(int i) {
            return new Reader2InfoModel[i];
        }

    };
}
