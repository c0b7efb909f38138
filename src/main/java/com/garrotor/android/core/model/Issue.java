/*
 * Models one issue as the server returns it: identity and dates, publishing flags, texts, nested
 * cover image, design pack, billing and digital pricing objects, and lists of designs, sections
 * and PDF pages. Flattening getters reach into the nested objects and return null when one is
 * absent, and the matching setters create the nested object on first use. The preferred-design
 * getters choose among the designs list, the design_packs list and the single design_pack in a
 * fixed order. Only the scalar fields cross a Parcel, and equality and hashing use the id alone.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Issue implements Parcelable {

    @SerializedName("cover_image")
    private CoverImage coverImage;
    
    @SerializedName("design_pack")
    private DesignPack designPack;
    
    @SerializedName("billing")
    private Billing billing;

    @SerializedName("digital_pricing")
    private DigitalPricing digitalPricing;

    /**
     * Both design lists start empty, and the getters below test each one for null as well as for
     * size.
     */
    @SerializedName("designs")
    private ArrayList<DesignPack> designs = new ArrayList<>();

    @SerializedName("design_packs")
    private ArrayList<DesignPack> designPacks = new ArrayList<>();

    @SerializedName("sections")
    private ArrayList<Section> sections = new ArrayList<>();

    @SerializedName("pdf_pages")
    private ArrayList<PDFPage> pdfPages = new ArrayList<>();

    @SerializedName("mobile_pdf_pages")
    private ArrayList<PDFPage> mobilePdfPages = new ArrayList<>();

    /**
     * Has no SerializedName, so Gson maps it only from a key spelled adItems; writeToParcel does
     * not write it.
     */
    private ArrayList<AdItem> adItems = new ArrayList<>();

    @SerializedName("id")
    private String id;

    @SerializedName("issue_name")
    private String issueName;

    @SerializedName("cover_date")
    private long coverDate;

    @SerializedName("published_date")
    private long publishedDate;

    @SerializedName("published")
    private boolean published;

    @SerializedName("detail")
    private String detail;

    @SerializedName("channel")
    private String channel;

    @SerializedName("is_special")
    private boolean special;

    @SerializedName("default_issue")
    private String defaultIssue;

    @SerializedName("cover_video")
    private String coverVideo;

    @SerializedName("zenith_issue_id")
    private String zenithIssueId;

    @SerializedName("has_previews")
    private boolean hasPreviews;

    /**
     * auxiliaryText and secondaryText have no SerializedName either; both are parcelled, but only
     * auxiliaryText has accessors.
     */
    private String auxiliaryText;

    private String secondaryText;

    public ArrayList<AdItem> getAdItems() {
        return adItems;
    }

    public void setAdItems(ArrayList<AdItem> adItems) {
        this.adItems = adItems;
    }

    /**
     * Returns the cover's thumbnail, and getCoverUrl is an alias; null when the JSON had no
     * cover_image.
     */
    public String getCoverImageUrl() {
        return coverImage != null ? coverImage.getThumbnail() : null;
    }

    public String getCoverUrl() {
        return getCoverImageUrl();
    }

    /**
     * The CoverImage is created on demand, so the three cover setters share one object; setting
     * the thumbnail and then the portrait fills both slots of the same CoverImage.
     */
    public void setCoverImageUrl(String coverImageUrl) {
        if(coverImage == null) {
            coverImage = new CoverImage();
        }
        coverImage.setThumbnail(coverImageUrl);
    }

    /**
     * Example: designs holds a pack with reader version "2" and design_packs holds one with "3";
     * this returns "2", while getPreferredDesignId, getPreferredDesignUrl and
     * getPreferredDesignVersion take their values from the design_packs entry. Only the first
     * element of each list is consulted.
     */
    public String getPreferredReaderVersion() {
        // Checks "designs" before "design_packs", then falls back to "design_pack"
        if (designs != null && designs.size() > 0) {
            return designs.get(0).getReaderVersion();
        }
        if (designPacks != null && designPacks.size() > 0) {
            return designPacks.get(0).getReaderVersion();
        }
        return designPack != null ? designPack.getReaderVersion() : null;
    }

    /**
     * Looks only at the single design_pack object and returns "" rather than null when it is
     * absent, unlike getPreferredReaderVersion.
     */
    public String getDesignPackReaderVersion() {
        return designPack != null ? designPack.getReaderVersion() : "";
    }

    /**
     * This setter and the other design-pack setters write only into the single designPack, which
     * the preferred getters check last; after setDesignPackId("x"), getPreferredDesignId returns
     * "x" only while both lists are empty or null.
     */
    public void setDesignPackReaderVersion(String designPackReaderVersion) {
        if(designPack == null) {
            designPack = new DesignPack();
        }
        designPack.setReaderVersion(designPackReaderVersion);
    }

    /**
     * Maps to the cover's portrait image, while getCoverImageFullUrl maps to its landscape image.
     */
    public String getCoverImageThumbnailUrl() {
        return coverImage != null ? coverImage.getPortrait() : null;
    }

    public void setCoverImageThumbnailUrl(String coverImageThumbnailUrl) {
        if(coverImage == null) {
            coverImage = new CoverImage();
        }
        coverImage.setPortrait(coverImageThumbnailUrl);
    }

    public String getCoverImageFullUrl() {
        return coverImage != null ? coverImage.getLandscape() : null;
    }

    public void setCoverImageFullUrl(String coverImageFullUrl) {
        if(coverImage == null) {
            coverImage = new CoverImage();
        }
        coverImage.setLandscape(coverImageFullUrl);
    }

    public String getPreferredDesignId() {
        // Checks "design_packs" before "designs", then falls back to "design_pack"
        if (designPacks != null && designPacks.size() > 0) {
            return designPacks.get(0).getId();
        }
        if (designs != null && designs.size() > 0) {
            return designs.get(0).getId();
        }
        return designPack != null ? designPack.getId() : null;

    }

    public void setDesignPackId(String designPackId) {
        if(designPack == null) {
            designPack = new DesignPack();
        }
        designPack.setId(designPackId);
    }

    /**
     * Uses the same order as getPreferredDesignId: the first design_packs entry, then the first
     * designs entry, then design_pack, and null if there is none.
     */
    public String getPreferredDesignUrl() {
        if (designPacks != null && designPacks.size() > 0) {
            return designPacks.get(0).getUrl();
        }
        if (designs != null && designs.size() > 0) {
            return designs.get(0).getUrl();
        }
        return designPack != null ? designPack.getUrl() : null;
    }

    public void setDesignPackUrl(String designPackUrl) {
        if(designPack == null) {
            designPack = new DesignPack();
        }
        designPack.setUrl(designPackUrl);
    }

    public String getPreferredDesignVersion() {
        if (designPacks != null && designPacks.size() > 0) {
            return designPacks.get(0).getVersion();
        }
        if (designs != null && designs.size() > 0) {
            return designs.get(0).getVersion();
        }
        return designPack != null ? designPack.getVersion() : null;
    }

    public void setDesignPackVersion(String designPackVersion) {
        if(designPack == null) {
            designPack = new DesignPack();
        }
        designPack.setVersion(designPackVersion);
    }

    /**
     * The billing type is read from the Billing price slot, the billing code from its discount
     * slot and the enabled flag from its purchased flag; the setters write the same slots.
     */
    public String getBillingType() {
        return billing != null ? billing.getPrice() : null;
    }

    /**
     * The price text, which is what the billing type holds.
     */
    public String getPrice() {
        return getBillingType();
    }

    public void setBillingType(String billingType) {
        // Created on first set, so all three billing setters share one Billing.
        if(billing == null) {
            billing = new Billing();
        }
        billing.setPrice(billingType);
    }

    public String getBillingCode() {
        return billing != null ? billing.getDiscount() : null;
    }

    public void setBillingCode(String billingCode) {
        if (billing == null) {
            billing = new Billing();
        }
        billing.setDiscount(billingCode);
    }

    /**
     * False when there is no billing object at all.
     */
    public boolean isBillingEnabled() {
        return billing != null && billing.isPurchased();
    }

    public void setBillingEnabled(boolean billingEnabled) {
        if (billing == null) {
            billing = new Billing();
        }
        billing.setPurchased(billingEnabled);
    }

    public String getDigitalPricingProductId() {
        return digitalPricing != null ? digitalPricing.getProductId() : null;
    }

    /**
     * Alias of getDigitalPricingProductId; null when there is no digital_pricing object.
     */
    public String getProductId() {
        return getDigitalPricingProductId();
    }

    public void setDigitalPricingProductId(String productId) {
        if (digitalPricing == null) {
            digitalPricing = new DigitalPricing();
        }
        digitalPricing.setProductId(productId);
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Section> sections) {
        this.sections = sections;
    }

    /**
     * Falls back to mobilePdfPages when pdfPages is null or empty. For example, pdf_pages [] with
     * four mobile pages returns those four, so setPdfPages with an empty list or with null also
     * exposes the mobile pages.
     */
    public ArrayList<PDFPage> getPdfPages() {
        return pdfPages != null && pdfPages.size() > 0 ? pdfPages : mobilePdfPages;
    }

    public void setPdfPages(ArrayList<PDFPage> pdfPages) {
        this.pdfPages = pdfPages;
    }

    public boolean isHasPreviews() {
        return hasPreviews;
    }

    public void setHasPreviews(boolean hasPreviews) {
        this.hasPreviews = hasPreviews;
    }

    /**
     * Field initializers run for both constructors, so every list starts as an empty ArrayList.
     */
    public Issue() {

    }
    
    /**
     * Reads the fields in the order writeToParcel writes them, and any nonzero byte means true for
     * a flag. Nested objects and lists are not in the parcel, so a rebuilt Issue has empty lists
     * and null cover, design pack, billing and pricing objects; getters such as getCoverImageUrl
     * and getPreferredDesignId then return null.
     */
    protected Issue(Parcel in) {
        id = in.readString();
        issueName = in.readString();
        coverDate = in.readLong();
        publishedDate = in.readLong();
        published = in.readByte() != 0x00;
        detail = in.readString();
        channel = in.readString();
        special = in.readByte() != 0x00;
        defaultIssue = in.readString();
        coverVideo = in.readString();
        zenithIssueId = in.readString();
        hasPreviews = in.readByte() != 0x00;
        auxiliaryText = in.readString();
        secondaryText = in.readString();
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getName() {
        return getIssueName();
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public long getCoverDate() {
        return coverDate;
    }

    public void setCoverDate(long coverDate) {
        this.coverDate = coverDate;
    }

    public long getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(long publishedDate) {
        this.publishedDate = publishedDate;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public String getDefaultIssue() {
        return defaultIssue;
    }

    public void setDefaultIssue(String defaultIssue) {
        this.defaultIssue = defaultIssue;
    }

    public String getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(String coverVideo) {
        this.coverVideo = coverVideo;
    }

    public String getAuxiliaryText() {
        return auxiliaryText;
    }

    public void setAuxiliaryText(String auxiliaryText) {
        this.auxiliaryText = auxiliaryText;
    }

    public String getZenithIssueId() {
        return zenithIssueId;
    }

    public void setZenithIssueId(String zenithIssueId) {
        this.zenithIssueId = zenithIssueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality uses id only. Two Issues with a null id are equal. hashCode is derived from id,
     * so equal Issues hash alike in hash-based collections.
     */
    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof Issue) {
            Issue in = (Issue)o;
            return this.id == null ? in.id == null : this.id.equals(in.id);
        }

        return false;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor: id, issueName, coverDate,
        // publishedDate, published, detail, channel, special, defaultIssue, coverVideo,
        // zenithIssueId, hasPreviews, auxiliaryText, secondaryText.
        dest.writeString(id);
        dest.writeString(issueName);
        dest.writeLong(coverDate);
        dest.writeLong(publishedDate);
        // Each boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (published ? 0x01 : 0x00));
        dest.writeString(detail);
        dest.writeString(channel);
        dest.writeByte((byte) (special ? 0x01 : 0x00));
        dest.writeString(defaultIssue);
        dest.writeString(coverVideo);
        dest.writeString(zenithIssueId);
        dest.writeByte((byte) (hasPreviews ? 0x01 : 0x00));
        dest.writeString(auxiliaryText);
        dest.writeString(secondaryText);
    }

    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        @Override
        public Issue createFromParcel(Parcel in) {
            return new Issue(in);
        }

        @Override
        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };
}
