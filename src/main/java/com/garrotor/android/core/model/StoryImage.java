/*
 * Gson fills the descriptive fields from the story JSON. storyId and sortIndex carry no
 * @SerializedName, so Gson would only fill them from keys with exactly those names; code sets them
 * through setFilePath and setSortIndex. The object travels between components as a Parcelable.
 * writeToParcel and CREATOR mirror each other field by field, starting with the inherited url and
 * path.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a story (lead, body or gallery). The remote imageUrl is downloaded through the
 * AMFile url and path into the folder of the story whose id setFilePath stores.
 */
public class StoryImage extends AMFile {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("source")
    private String source;

    @SerializedName("caption")
    private String caption;

    @SerializedName("media_annotations")
    private String mediaAnnotations;

    @SerializedName("media_creator")
    private String mediaCreator;

    @SerializedName("media_usage_license")
    private String mediaUsageLicense;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * A boolean has no string form in the parcel, so portrait is written as a single byte, 1 for
     * true and 0 for false.
     */
    @SerializedName("portrait")
    private boolean portrait;

    /**
     * Width and height stay text as the JSON delivers them. Parse them before any arithmetic, and
     * expect null when the keys are absent.
     */
    @SerializedName("width")
    private String width;

    @SerializedName("height")
    private String height;

    /**
     * Mapped from "is_default". The accessor pair is isDefault() and setDefault(boolean), not the
     * usual getter and setter names.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    // id of the story the image belongs to
    private String storyId;

    // 0 image, 1 related image, 2 related video (gallery)
    private int sortIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The credit line shown under a gallery image is the image source.
     */
    public String getCredit() {
        return getSource();
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getMediaAnnotations() {
        return mediaAnnotations;
    }

    public void setMediaAnnotations(String mediaAnnotations) {
        this.mediaAnnotations = mediaAnnotations;
    }

    public String getMediaCreator() {
        return mediaCreator;
    }

    public void setMediaCreator(String mediaCreator) {
        this.mediaCreator = mediaCreator;
    }

    /**
     * Alias of getMediaCreator; both names return the same field.
     */
    public String getCreator() {
        return getMediaCreator();
    }

    public String getMediaUsageLicense() {
        return mediaUsageLicense;
    }

    public void setMediaUsageLicense(String mediaUsageLicense) {
        this.mediaUsageLicense = mediaUsageLicense;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Takes the id of the story the image belongs to; getStoryId returns it.
     */
    public void setFilePath(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order by CREATOR.
        dest.writeString(this.url);
        // The inherited AMFile fields go first, so the download location survives the trip along
        // with the image data.
        dest.writeString(this.path);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.source);
        dest.writeString(this.caption);
        dest.writeString(this.mediaAnnotations);
        dest.writeString(this.mediaCreator);
        dest.writeString(this.mediaUsageLicense);
        dest.writeString(this.imageUrl);
        // Encoded as 1 or 0; createFromParcel treats any non-zero byte as true.
        dest.writeByte(this.portrait ? (byte) 1 : (byte) 0);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.storyId);
        // sortIndex is the only int and comes last. Moving any write, or adding a field, means
        // changing createFromParcel at the same position, or every later read takes the wrong
        // bytes.
        dest.writeInt(this.sortIndex);
    }

    public static final Parcelable.Creator<StoryImage> CREATOR = new Parcelable.Creator<StoryImage>() {
        @Override
        public StoryImage createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns the fields directly, so no
            // setter runs while unparceling.
            StoryImage image = new StoryImage();
            image.url = source.readString();
            image.path = source.readString();
            image.id = source.readString();
            image.name = source.readString();
            image.source = source.readString();
            image.caption = source.readString();
            image.mediaAnnotations = source.readString();
            image.mediaCreator = source.readString();
            image.mediaUsageLicense = source.readString();
            image.imageUrl = source.readString();
            image.portrait = source.readByte() != 0;
            image.width = source.readString();
            image.height = source.readString();
            image.isDefault = source.readByte() != 0;
            // Restores the same value setFilePath would have stored.
            image.storyId = source.readString();
            image.sortIndex = source.readInt();
            return image;
        }

        @Override
        public StoryImage[] newArray(int size) {
            // Required by Parcelable.Creator for building arrays of parcelled images; the entries
            // start null.
            return new StoryImage[size];
        }
    };
}
