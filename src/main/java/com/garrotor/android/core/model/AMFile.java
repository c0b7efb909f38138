/*
 * Holds a URL and a local path for one file and carries them across Android Parcels. Both values
 * are written and read as plain strings in the same order: url first, then path.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AMFile implements Parcelable {

    protected String url;
    protected String path;

    public AMFile(String mUrl, String mPath) {
        url = mUrl;
        path = mPath;
    }

    public AMFile() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
    }

    /**
     * Rebuilds a file through the empty constructor and reads url, then path. Swapping either read
     * would swap the two values on the receiving side.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AMFile createFromParcel(Parcel source) {
            AMFile file = new AMFile();
            file.url = source.readString();
            file.path = source.readString();
            return file;
        }

        @Override
        public AMFile[] newArray(int size) {
            return new AMFile[size];
        }
    };
}
