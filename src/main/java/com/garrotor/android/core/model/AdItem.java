/*
 * Describes one advertisement. Gson fills it from the JSON keys named in the annotations, and it
 * moves between Android components as a Parcel. writeToParcel and CREATOR form one fixed sequence
 * of eleven strings, one int and two nested Parcelables, so a new field must be added at the same
 * spot in both. The nested AdPdfImage and AdsDfp values are written and read by their own classes.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdItem implements Parcelable {

    @SerializedName("created_by")
    private String createdBy;

    @SerializedName("position")
    private String position;

    @SerializedName("id")
    private String adId;

    @SerializedName("ads_type")
    private String adsType;

    @SerializedName("relative_object_id")
    private String relativeObjectId;

    @SerializedName("created")
    private String created;

    @SerializedName("remote_id")
    private String remoteId;

    private String title;

    @SerializedName("advertise_code")
    private String advertiseCode;

    /**
     * priority is the only numeric field, so it is parcelled with writeInt/readInt between
     * advertiseCode and version. A missing JSON key leaves it at 0.
     */
    @SerializedName("priority")
    private int priority;

    @SerializedName("version")
    private String version;

    @SerializedName("relative_remote_id")
    private String relativeRemoteId;

    @SerializedName("issue_pdf_image_ads")
    private AdPdfImage issuePdfImage;

    @SerializedName("google_dfp")
    private AdsDfp googleDfp;


    /**
     * Returns 0 because the Parcel carries only strings, an int and nested Parcelables, with no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field written here must be read back in exactly this order by CREATOR.
        dest.writeString(createdBy);
        dest.writeString(position);
        dest.writeString(adId);
        dest.writeString(adsType);
        dest.writeString(relativeObjectId);
        dest.writeString(created);
        dest.writeString(remoteId);
        dest.writeString(title);
        dest.writeString(advertiseCode);
        dest.writeInt(priority);
        dest.writeString(version);
        dest.writeString(relativeRemoteId);
        // writeParcelable records the class name before the nested object's fields and writes a
        // null marker when the value is null. A missing PDF image or DFP block therefore comes
        // back as null after the round trip.
        dest.writeParcelable(getIssuePdfImage(), flags);
        dest.writeParcelable(getGoogleDfp(), flags);
    }

    /**
     * Builds the item with the implicit no-arg constructor and assigns the private fields
     * directly, which this nested anonymous class is allowed to do.
     */
    public static final Creator<AdItem> CREATOR = new Creator() {
        @Override
        public AdItem createFromParcel(Parcel source) {
            AdItem item = new AdItem();
            item.createdBy = source.readString();
            item.position = source.readString();
            item.adId = source.readString();
            item.adsType = source.readString();
            item.relativeObjectId = source.readString();
            item.created = source.readString();
            item.remoteId = source.readString();
            item.title = source.readString();
            item.advertiseCode = source.readString();
            item.priority = source.readInt();
            item.version = source.readString();
            item.relativeRemoteId = source.readString();
            // AdPdfImage's class loader lets readParcelable resolve the class name that
            // writeParcelable stored. The cast matches what writeToParcel put at this position.
            item.setIssuePdfImage((AdPdfImage) source.readParcelable(AdPdfImage.class.getClassLoader()));
            item.setGoogleDfp((AdsDfp) source.readParcelable(AdsDfp.class.getClassLoader()));
            return item;
        }

        // Lets Parcel and callers build typed AdItem arrays, for example when an array of ads is
        // read.
        @Override
        public AdItem[] newArray(int size) {
            return new AdItem[size];
        }
    };

    public void setTitle(String title) {
        this.title = title;
    }

    public AdPdfImage getIssuePdfImage() {
        return issuePdfImage;
    }

    public void setIssuePdfImage(AdPdfImage issuePdfImage) {
        this.issuePdfImage = issuePdfImage;
    }

    public AdsDfp getGoogleDfp() {
        return googleDfp;
    }

    public void setGoogleDfp(AdsDfp googleDfp) {
        this.googleDfp = googleDfp;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getRelativeObjectId() {
        return relativeObjectId;
    }

    public void setRelativeObjectId(String relativeObjectId) {
        this.relativeObjectId = relativeObjectId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getAdvertiseCode() {
        return advertiseCode;
    }

    public void setAdvertiseCode(String advertiseCode) {
        this.advertiseCode = advertiseCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRelativeRemoteId() {
        return relativeRemoteId;
    }

    public void setRelativeRemoteId(String relativeRemoteId) {
        this.relativeRemoteId = relativeRemoteId;
    }

    /**
     * Prints most fields under their JSON names for logging. title and the two nested objects are
     * not included.
     */
    @Override
    public String toString() {
        // createdBy is parcelled too, so it also prints on an object rebuilt from a Parcel.
        return "ClassPojo [created_by = " + createdBy + ", position = " + position + ", id = " + adId + ", ads_type = " + adsType + ", relative_object_id = " + relativeObjectId + ", created = " + created + ", remote_id = " + remoteId + ", advertise_code = " + advertiseCode + ", priority = " + priority + ", version = " + version + ", relative_remote_id = " + relativeRemoteId + "]";
    }
}
