/*
 * Holds one story's text, metadata, images and layout as Gson maps them from JSON keys, and copies
 * it through a Parcel one field at a time. Lead images live in the images list. Body and gallery
 * images live in a nested RelatedObject: alias getters reach it and return null when it is absent,
 * and setters create it on demand. writeToParcel and the CREATOR must keep one identical field
 * sequence, and on read the related lists are filled inside the RelatedObject that every new Story
 * builds. Equality and hash code depend only on id.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Story implements Parcelable {
    @SerializedName("schedule")
    private String schedule;
    @SerializedName("notes")
    private String notes;
    @SerializedName("id")
    private String id;
    @SerializedName("issue_id")
    private String issueId;
    @SerializedName("name")
    private String name;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    /**
     * Has no initializer, so it is null when JSON lacks "author"; after a parcel round trip it is
     * always a fresh, non-null list.
     */
    @SerializedName("author")
    private ArrayList<Author> authors;
    @SerializedName("tag")
    private String tag;
    @SerializedName("strap_line")
    private String strapLine;
    @SerializedName("intro")
    private String intro;
    @SerializedName("body")
    private String body;
    @SerializedName("url_alias")
    private String urlAlias;
    @SerializedName("type")
    private String type;
    @SerializedName("order")
    private String order;
    @SerializedName("folio_number")
    private String folioNumber;
    @SerializedName("folio_numbers")
    private String folioNumbers;
    @SerializedName("pdf_page_index")
    private String pdfPageIndex;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("color")
    private String color;
    /**
     * Starts empty so createFromParcel can read lead images into this list directly.
     */
    @SerializedName("image")
    private ArrayList<StoryImage> images = new ArrayList<>();
    /**
     * Every new Story gets a RelatedObject here, and createFromParcel depends on it to receive the
     * related images and galleries.
     */
    @SerializedName("related_objects")
    private RelatedObject relatedObject = new RelatedObject();
    private String summary;
    private String credit;
    private String byline;
    @SerializedName("issue_title")
    private String issueTitle;
    /**
     * Primitive int, 0 when the JSON key is missing; parceled with writeInt.
     */
    @SerializedName("paywall_availability")
    private int paywallAvailability;
    /**
     * Primitive long, 0 when absent; written last in the parcel through getIssueCoverDate.
     */
    @SerializedName("issue_cover_date")
    private long issueCoverDate;
    @SerializedName("issue_cover_image")
    private CoverImage issueCoverImage;
    @SerializedName("real_id")
    private String realId;
    @SerializedName("main_section_id")
    private String mainSectionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ArrayList<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<Author> authors) {
        this.authors = authors;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStrapLine() {
        return strapLine;
    }

    public void setStrapLine(String strapLine) {
        this.strapLine = strapLine;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrlAlias() {
        return urlAlias;
    }

    public void setUrlAlias(String urlAlias) {
        this.urlAlias = urlAlias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public String getFolioNumbers() {
        return folioNumbers;
    }

    public void setFolioNumbers(String folioNumbers) {
        this.folioNumbers = folioNumbers;
    }

    public String getPdfPageIndex() {
        return pdfPageIndex;
    }

    public void setPdfPageIndex(String pdfPageIndex) {
        this.pdfPageIndex = pdfPageIndex;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<StoryImage> getImages() {
        return images;
    }

    /**
     * Returns the same list object as getImages, not a copy.
     */
    public ArrayList<StoryImage> getLeadImages() {
        return getImages();
    }

    public void setImages(ArrayList<StoryImage> images) {
        this.images = images;
    }

    /**
     * Reads through relatedObject and yields null, not an empty list, when that object is null.
     */
    public ArrayList<StoryImage> getRelatedImages() {
        return relatedObject == null ? null : relatedObject.getImages();
    }

    /**
     * An alias for getRelatedImages; body images and related images are the same list.
     */
    public ArrayList<StoryImage> getBodyImages() {
        return getRelatedImages();
    }

    /**
     * Creates the RelatedObject on first use, so this setter works even when relatedObject is
     * null.
     */
    public void setRelatedImages(ArrayList<StoryImage> images) {
        if (relatedObject == null)
            relatedObject = new RelatedObject();
        relatedObject.setImages(images);
    }

    /**
     * Returns the galleries list of relatedObject, or null when relatedObject is null.
     */
    public ArrayList<StoryImage> getRelatedVideos() {
        return relatedObject == null ? null : relatedObject.getGalleries();
    }

    /**
     * The gallery images (related_objects.gallery).
     */
    public ArrayList<StoryImage> getGalleryImages() {
        return getRelatedVideos();
    }

    /**
     * Stores the list as relatedObject's galleries, creating relatedObject first when it is null.
     */
    public void setRelatedVideos(ArrayList<StoryImage> videos) {
        if (relatedObject == null)
            relatedObject = new RelatedObject();
        relatedObject.setGalleries(videos);
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getByline() {
        return byline;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * caption has no SerializedName, so Gson falls back to the field name; it is parceled like the
     * mapped fields.
     */
    private String caption;
    @SerializedName("issuesection_id")
    private String issueSectionId;
    @SerializedName("issuesection_color")
    private String issueSectionColor;
    @SerializedName("issuesection_title")
    private String issueSectionTitle;

    public void setIssueSectionId(String issueSectionId) {
        this.issueSectionId = issueSectionId;
    }

    public void setIssueSectionColor(String issueSectionColor) {
        this.issueSectionColor = issueSectionColor;
    }

    public String getIssueSectionTitle() {
        return issueSectionTitle;
    }

    public void setIssueSectionTitle(String issueSectionTitle) {
        this.issueSectionTitle = issueSectionTitle;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    @SerializedName("other")
    private String other;
    @SerializedName("flatplan_title")
    private String flatplanTitle;
    @SerializedName("gutter_credit")
    private String gutterCredit;

    @SerializedName("link_source")
    private String linkSource;

    public String getNotes() {
        return notes;
    }

    /**
     * Initialized so createFromParcel can fill it with readStringList.
     */
    @SerializedName("relative_links")
    private ArrayList<String> relativeLinks = new ArrayList<>();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The leading strings are written in the same sequence the CREATOR reads them; a new field
        // must go at the same point in both methods.
        dest.writeString(id);
        dest.writeString(issueId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(subTitle);
        // writeTypedList uses each Author's writeToParcel, and the reader pairs it with
        // Author.CREATOR.
        dest.writeTypedList(authors);
        dest.writeString(tag);
        dest.writeString(strapLine);
        dest.writeString(intro);
        dest.writeString(body);
        dest.writeString(urlAlias);
        dest.writeString(type);
        dest.writeString(order);
        dest.writeString(folioNumber);
        dest.writeString(folioNumbers);
        dest.writeString(pdfPageIndex);
        dest.writeString(thumbnail);
        dest.writeString(color);
        dest.writeTypedList(images);
        // Related images and galleries are taken through the getters, so they are written as null
        // lists when relatedObject is null.
        dest.writeTypedList(getRelatedImages());
        dest.writeTypedList(getRelatedVideos());
        dest.writeString(summary);
        dest.writeString(credit);
        dest.writeString(byline);
        dest.writeString(caption);
        dest.writeString(issueSectionId);
        dest.writeString(issueSectionColor);
        dest.writeString(issueSectionTitle);
        // name goes through getName here and setName on read, and sits between issueSectionTitle
        // and issueTitle in both methods.
        dest.writeString(getName());
        dest.writeString(issueTitle);
        dest.writeInt(paywallAvailability);
        // writeParcelable stores the class name and accepts null, so a null layout or cover image
        // reads back as null.
        dest.writeParcelable(layout, flags);
        dest.writeParcelable(issueCoverImage, flags);
        dest.writeString(realId);
        dest.writeString(mainSectionId);
        dest.writeString(other);
        dest.writeString(flatplanTitle);
        dest.writeString(gutterCredit);
        dest.writeString(linkSource);
        dest.writeString(schedule);
        dest.writeString(notes);
        dest.writeStringList(relativeLinks);
        // The cover date is the final value; the reader consumes it last with setIssueCoverDate.
        dest.writeLong(getIssueCoverDate());
    }

    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            // A fresh Story already holds empty images and relativeLinks, a RelatedObject and a
            // default Layout; the reads below fill those lists in place and replace the Layout.
            Story story = new Story();
            story.id = in.readString();
            story.issueId = in.readString();
            story.name = in.readString();
            story.title = in.readString();
            story.subTitle = in.readString();
            // Authors are read into a newly made list and then installed with setAuthors.
            ArrayList<Author> authors = new ArrayList<>();
            in.readTypedList(authors, Author.CREATOR);
            story.setAuthors(authors);
            story.tag = in.readString();
            story.strapLine = in.readString();
            story.intro = in.readString();
            story.body = in.readString();
            story.urlAlias = in.readString();
            story.type = in.readString();
            story.order = in.readString();
            story.folioNumber = in.readString();
            story.folioNumbers = in.readString();
            story.pdfPageIndex = in.readString();
            story.thumbnail = in.readString();
            story.color = in.readString();
            in.readTypedList(story.images, StoryImage.CREATOR);
            // Reads into the lists returned by the RelatedObject made at construction, in the same
            // sequence as writeToParcel: related images, then galleries.
            in.readTypedList(story.relatedObject.getImages(), StoryImage.CREATOR);
            in.readTypedList(story.relatedObject.getGalleries(), StoryImage.CREATOR);
            story.summary = in.readString();
            story.credit = in.readString();
            story.byline = in.readString();
            story.caption = in.readString();
            story.issueSectionId = in.readString();
            story.issueSectionColor = in.readString();
            story.issueSectionTitle = in.readString();
            story.setName(in.readString());
            story.issueTitle = in.readString();
            // The int and the two Parcelables follow the string block in the same sequence as
            // writeToParcel; each readParcelable uses its own type's class loader.
            story.setPaywallAvailability(in.readInt());
            story.layout = in.readParcelable(Layout.class.getClassLoader());
            story.issueCoverImage = in.readParcelable(CoverImage.class.getClassLoader());
            story.realId = in.readString();
            story.mainSectionId = in.readString();
            story.other = in.readString();
            story.flatplanTitle = in.readString();
            story.gutterCredit = in.readString();
            story.linkSource = in.readString();
            story.schedule = in.readString();
            story.notes = in.readString();
            in.readStringList(story.relativeLinks);
            story.setIssueCoverDate(in.readLong());
            return story;
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public int getPaywallAvailability() {
        return paywallAvailability;
    }

    public void setPaywallAvailability(int paywallAvailability) {
        this.paywallAvailability = paywallAvailability;
    }

    /**
     * Package-private and initialized to a default Layout; createFromParcel overwrites it with
     * whatever the parcel holds, including null.
     */
    @SerializedName("layout")
    Layout layout = new Layout();

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for null or for any object that is not a Story, before casting.
        if (obj == null || !(obj instanceof Story))
            return false;
        Story story = (Story) obj;
        // Only id is compared, so two Story objects with equal ids but different content count as
        // equal, and a HashSet or List.contains treats them as one story.
        return this.id.equals(story.id);
    }

    @Override
    public int hashCode() {
        // Hashes id alone, using 0 for a null id, so equal stories always share a hash code.
        return id == null ? 0 : id.hashCode();
    }

    public long getIssueCoverDate() {
        return issueCoverDate;
    }

    public void setIssueCoverDate(long issueCoverDate) {
        this.issueCoverDate = issueCoverDate;
    }

    public CoverImage getIssueCoverImage() {
        return issueCoverImage;
    }

    public void setIssueCoverImage(CoverImage issueCoverImage) {
        this.issueCoverImage = issueCoverImage;
    }
}
