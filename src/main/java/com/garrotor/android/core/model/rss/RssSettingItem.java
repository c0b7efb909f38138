/*
 * Groups eight named settings, each an RssSettingSubItem, that Gson fills from snake_case JSON
 * keys such as privacy_policy, rss_url and publisher_name. Parceling writes and reads them as
 * eight nested Parcelables. writeToParcel and createFromParcel must keep the same order,
 * privacyPolicy first and publisherName last, because a Parcel has no field names; moving a line
 * on one side only would put one setting's data into another setting's field.
 */
package com.garrotor.android.core.model.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RssSettingItem implements Parcelable {

    @SerializedName("privacy_policy")
    private RssSettingSubItem privacyPolicy;

    @SerializedName("terms_of_service")
    private RssSettingSubItem termsOfService;

    @SerializedName("rss_url")
    private RssSettingSubItem rssUrl;

    @SerializedName("design_pack")
    private RssSettingSubItem designPack;

    @SerializedName("publication_id")
    private RssSettingSubItem publicationId;

    @SerializedName("publication_name")
    private RssSettingSubItem publicationName;

    @SerializedName("publisher_id")
    private RssSettingSubItem publisherId;

    @SerializedName("publisher_name")
    private RssSettingSubItem publisherName;

    public static final Creator<RssSettingItem> CREATOR = new Creator<RssSettingItem>() {
        @Override
        public RssSettingItem createFromParcel(Parcel source) {
            // Uses the implicit no-arg constructor, then assigns the private fields directly,
            // which the nested CREATOR class is allowed to do.
            RssSettingItem rssSettingItem = new RssSettingItem();
            // Each readParcelable reads the class name stored by writeParcelable, then that
            // sub-item's own fields; a setting that was null when written comes back as null.
            rssSettingItem.privacyPolicy = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.termsOfService = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.rssUrl = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.designPack = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.publicationId = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.publicationName = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.publisherId = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            rssSettingItem.publisherName = source.readParcelable(RssSettingSubItem.class.getClassLoader());
            return rssSettingItem;
        }

        @Override
        public RssSettingItem[] newArray(int size) {
            return new RssSettingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through the getters; each null sub-item becomes a null marker that the reader
        // turns back into null.
        dest.writeParcelable(this.getPrivacyPolicy(), flags);
        dest.writeParcelable(this.getTermsOfService(), flags);
        dest.writeParcelable(this.getRssUrl(), flags);
        dest.writeParcelable(this.getDesignPack(), flags);
        dest.writeParcelable(this.getPublicationId(), flags);
        dest.writeParcelable(this.getPublicationName(), flags);
        dest.writeParcelable(this.getPublisherId(), flags);
        dest.writeParcelable(this.getPublisherName(), flags);
    }

    @Override
    public String toString() {
        // Shows only privacyPolicy and rssUrl, each through RssSettingSubItem's toString.
        return "ClassPojo RssSettingItem [privacy_policy = " + privacyPolicy + ", rss_url = " + rssUrl;
    }

    public RssSettingSubItem getPrivacyPolicy() {
        return privacyPolicy;
    }

    public RssSettingSubItem getRssUrl() {
        return rssUrl;
    }

    public RssSettingSubItem getTermsOfService() { return termsOfService; }

    public RssSettingSubItem getDesignPack() { return designPack; }

    public RssSettingSubItem getPublicationId() { return publicationId; }

    public RssSettingSubItem getPublicationName() { return publicationName; }

    public RssSettingSubItem getPublisherId() { return publisherId; }

    public RssSettingSubItem getPublisherName() { return publisherName; }

}
