/*
 * Describes one PDF page that Gson reads from JSON and that is passed between Android components
 * as a Parcelable. On top of the inherited url and path fields it adds a page index, folio number,
 * checksum, preview flag, an int array under "ads" and a label. writeToParcel and CREATOR must
 * list all of these in the same order.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PDFPage extends AMFile {
    @SerializedName("file")
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;

        // The page file is also stored as the inherited url, and only url is written to a parcel,
        // so a page rebuilt from a parcel answers getFile with null while url keeps the value.
        this.url = file;
    }

    public boolean isPreview() {
        // Only the string "1" counts as a preview; "0", null or any other value reads as false.
        return "1".equals(this.preview);
    }

    public void setPreview(boolean preview) {
        // Kept as "1" or "0" so it matches the string form Gson reads from is_preview.
        this.preview = preview ? "1" : "0";
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int[] getAds() {
        return ads;
    }

    public void setAds(int[] ads) {
        this.ads = ads;
    }

    @SerializedName("page_index")
    private int pageIndex;

    @SerializedName("folio_number")
    private String folioNumber;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("is_preview")
    private String preview;

    @SerializedName("ads")
    private int[] ads;

    private String label;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in exactly the order createFromParcel reads them: url, path,
        // pageIndex, folioNumber, checksum, label, preview, ads.
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeInt(this.pageIndex);
        dest.writeString(this.folioNumber);
        dest.writeString(this.checksum);
        dest.writeString(this.label);
        dest.writeString(this.preview);
        // A null ads array is written as length -1, and createIntArray turns that back into null.
        dest.writeIntArray(this.ads);
    }

    public static final Creator<PDFPage> CREATOR = new Creator<PDFPage>() {
        public PDFPage createFromParcel(Parcel source) {
            PDFPage file = new PDFPage();

            file.url = source.readString();
            file.path = source.readString();
            file.pageIndex = source.readInt();
            file.folioNumber = source.readString();
            file.checksum = source.readString();
            file.label = source.readString();
            file.preview = source.readString();
            file.ads = source.createIntArray();

            return file;
        }

        @Override
        public PDFPage[] newArray(int i) {
            return new PDFPage[i];
        }

    };
}
