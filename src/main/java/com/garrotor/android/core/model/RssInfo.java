/*
 * Holds a publication's settings as Gson reads them from JSON keys such as "terms_of_service" and
 * "rss_url", and copies them between Android components as a Parcelable. Most fields are nested
 * Parcelable models, while the two zenith identifiers are plain strings. A Parcel carries no field
 * names, so writeToParcel and the Parcel constructor must visit the fields in the same sequence,
 * and the CREATOR hands each incoming Parcel to that constructor. getLegalNotices and
 * getLatestNews are aliases that return the terms-of-service and rss_url models.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrotor.android.core.model.rss.PublicationId;
import com.garrotor.android.core.model.rss.PublicationName;
import com.garrotor.android.core.model.rss.PublisherId;
import com.garrotor.android.core.model.rss.PublisherName;
import com.garrotor.android.core.model.rss.SocialSharingPinterest;
import com.garrotor.android.core.model.rss.SocialSharingYoutube;
import com.garrotor.android.core.model.rss.SocialsharingInstagram;
import com.garrotor.android.core.model.rss.account_management;
import com.garrotor.android.core.model.rss.voucher_redemption;
import com.google.gson.annotations.SerializedName;

public class RssInfo implements Parcelable {
    /**
     * Both getTermsOfService and getLegalNotices read this field, so changing this mapping changes
     * what both return.
     */
    @SerializedName("terms_of_service")
    private RssDesignModel termsOfService;
    @SerializedName("account_management")
    private account_management accountManagement;
    @SerializedName("voucher_redemption")
    private voucher_redemption voucherRedemption;
    @SerializedName("publication_id")
    private PublicationId publicationId;
    @SerializedName("publisher_id")
    private PublisherId publisherId;
    @SerializedName("publisher_name")
    private PublisherName publisherName;
    @SerializedName("publication_name")
    private PublicationName publicationName;
    /**
     * The two zenith identifiers are plain Strings, so they are written with writeString rather
     * than writeParcelable and read back with readString at the same position.
     */
    @SerializedName("zenith_publication_id")
    private String zenithPublicationId;
    @SerializedName("zenith_publisher_id")
    private String zenithPublisherId;
    @SerializedName("publisher_email")
    private PublisherEmail publisherEmail;

    public account_management getAccountManagement() {
        return accountManagement;
    }

    public voucher_redemption getVoucherRedemption() {
        return voucherRedemption;
    }

    public PublicationId getPublicationId() {
        return publicationId;
    }

    public PublisherId getPublisherId() {
        return publisherId;
    }

    public PublisherName getPublisherName() {
        return publisherName;
    }

    public PublicationName getPublicationName() {
        return publicationName;
    }

    public String getZenithPublicationId() {
        return zenithPublicationId;
    }

    public String getZenithPublisherId() {
        return zenithPublisherId;
    }

    public SocialSharingYoutube getSocialSharingYoutube() {
        return socialSharingYoutube;
    }

    public SocialsharingInstagram getSocialSharingInstagram() {
        return socialSharingInstagram;
    }

    public SocialSharingPinterest getSocialSharingPinterest() {
        return socialSharingPinterest;
    }

    /**
     * Gson matches these three by their SerializedName keys, so their place among the members has
     * no effect on parsing; their parcel position is set by writeToParcel alone.
     */
    @SerializedName("social_sharing_youtube")
    private SocialSharingYoutube socialSharingYoutube;
    @SerializedName("social_sharing_instagram")
    private SocialsharingInstagram socialSharingInstagram;
    @SerializedName("social_sharing_pinterest")
    private SocialSharingPinterest socialSharingPinterest;

    /**
     * Delegates to the protected Parcel constructor, the single place that decodes a parceled
     * RssInfo; newArray only sizes an array of nulls.
     */
    public static final Creator<RssInfo> CREATOR = new Creator<RssInfo>() {
        @Override
        public RssInfo createFromParcel(Parcel in) {
            return new RssInfo(in);
        }

        @Override
        public RssInfo[] newArray(int size) {
            return new RssInfo[size];
        }
    };

    /**
     * Backing field for getLatestNews; it is the first value written to the parcel and the first
     * read from it.
     */
    @SerializedName("rss_url")
    private RssDesignModel rssUrl;

    @SerializedName("design_pack")
    private RssDesignModel designPack;

    @SerializedName("privacy_policy")
    private RssDesignModel privacyPolicy;

    public RssDesignModel getTermsOfService() {
        return termsOfService;
    }

    /**
     * The legal notices page is the terms of service.
     */
    public RssDesignModel getLegalNotices() {
        return getTermsOfService();
    }

    public RssDesignModel getPrivacyPolicy() {
        return privacyPolicy;
    }

    /**
     * The latest news feed (rss_url).
     */
    public RssDesignModel getLatestNews() {
        return rssUrl;
    }


    public PublisherEmail getPublisherEmail() {
        return publisherEmail;
    }

    /**
     * Zero tells the framework that the parceled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name ahead of its data and accepts null, so
        // absent settings come back as null. A new field must be added at the same point here and
        // in the Parcel constructor, or every later read is shifted.
        dest.writeParcelable(rssUrl, flags);
        dest.writeParcelable(designPack, flags);
        dest.writeParcelable(privacyPolicy, flags);
        dest.writeParcelable(termsOfService, flags);
        dest.writeParcelable(accountManagement, flags);
        dest.writeParcelable(voucherRedemption, flags);
        dest.writeParcelable(publicationId, flags);
        dest.writeParcelable(publisherId, flags);
        dest.writeParcelable(publisherName, flags);
        dest.writeParcelable(publicationName, flags);
        dest.writeString(zenithPublicationId);
        dest.writeString(zenithPublisherId);
        dest.writeParcelable(publisherEmail, flags);
        dest.writeParcelable(socialSharingYoutube, flags);
        dest.writeParcelable(socialSharingInstagram, flags);
        dest.writeParcelable(socialSharingPinterest, flags);
    }

    /**
     * Lets Gson and callers build an empty instance; every field stays null until Gson fills it
     * from JSON.
     */
    public RssInfo() {

    }

    protected RssInfo(Parcel in) {
        // Each read passes the class loader of the field's declared type, so readParcelable can
        // load the class whose name writeParcelable stored; the sequence mirrors writeToParcel
        // exactly, with the RssDesignModel fields first.
        rssUrl = in.readParcelable(RssDesignModel.class.getClassLoader());
        designPack = in.readParcelable(RssDesignModel.class.getClassLoader());
        privacyPolicy = in.readParcelable(RssDesignModel.class.getClassLoader());
        termsOfService = in.readParcelable(RssDesignModel.class.getClassLoader());
        accountManagement = in.readParcelable(account_management.class.getClassLoader());
        voucherRedemption = in.readParcelable(voucher_redemption.class.getClassLoader());
        publicationId = in.readParcelable(PublicationId.class.getClassLoader());
        publisherId = in.readParcelable(PublisherId.class.getClassLoader());
        publisherName = in.readParcelable(PublisherName.class.getClassLoader());
        publicationName = in.readParcelable(PublicationName.class.getClassLoader());
        zenithPublicationId = in.readString();
        zenithPublisherId = in.readString();
        publisherEmail = in.readParcelable(PublisherEmail.class.getClassLoader());
        socialSharingYoutube = in.readParcelable(SocialSharingYoutube.class.getClassLoader());
        socialSharingInstagram = in.readParcelable(SocialsharingInstagram.class.getClassLoader());
        socialSharingPinterest = in.readParcelable(SocialSharingPinterest.class.getClassLoader());
    }
}
