/*
 * Models one issue section for Gson parsing and Parcel transport: display strings, a visibility
 * flag, and lists of links, Story objects and AdvertiseItem objects. writeToParcel and the CREATOR
 * move the same fields in one fixed sequence. Nested stories and advertisements are delegated to
 * their own CREATORs, and the optional extraData JSON is carried as text. clone gives a shallow
 * copy that shares those lists with the original.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Section implements Parcelable, Cloneable {

    @SerializedName("id")
    private String id;
    /**
     * sectionNote is set here but never written to the parcel, so a Section rebuilt from a Parcel
     * has it null.
     */
    private String sectionNote;
    @SerializedName("section_name")
    private String sectionName;
    @SerializedName("default_issue_section")
    private String defaultIssueSection;
    @SerializedName("landscape_view")
    private String landscapeView;
    @SerializedName("portrait_view")
    private String portraitView;
    @SerializedName("title_color")
    private String titleColor;
    @SerializedName("description")
    private String description;
    @SerializedName("default_landscape")
    private String defaultLandscape;
    @SerializedName("default_portrait")
    private String defaultPortrait;
    private String sectionTitle;
    private String sectionSubtitle;
    @SerializedName("cover_video")
    private String coverVideo;
    @SerializedName("order")
    private String order;
    /**
     * A primitive, so it is false when JSON omits it; the parcel carries it as one byte.
     */
    private boolean visible;
    @SerializedName("type")
    private String type;
    /**
     * These lists start empty rather than null because createFromParcel reads straight into the
     * existing instances.
     */
    private ArrayList<String> links = new ArrayList<>();
    @SerializedName("stories")
    private ArrayList<Story> stories = new ArrayList<>();
    private ArrayList<AdvertiseItem> advertisements = new ArrayList<>();
    /**
     * Optional free-form JSON; it crosses the parcel as its toString text and is parsed again on
     * read.
     */
    private JSONObject extraData;

    public Section() {

    }

    /**
     * Object.clone copies field references only, so the clone and the original share links,
     * stories, advertisements and extraData; adding a story to one shows up in the other.
     * Implementing Cloneable is what keeps this call from throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSectionNote(String sectionNote) {
        this.sectionNote = sectionNote;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDefaultIssueSection() {
        return defaultIssueSection;
    }

    public void setDefaultIssueSection(String defaultIssueSection) {
        this.defaultIssueSection = defaultIssueSection;
    }

    public String getLandscapeView() {
        return landscapeView;
    }

    public void setLandscapeView(String landscapeView) {
        this.landscapeView = landscapeView;
    }

    public String getPortraitView() {
        return portraitView;
    }

    public void setPortraitView(String portraitView) {
        this.portraitView = portraitView;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultLandscape() {
        return defaultLandscape;
    }

    public void setDefaultLandscape(String defaultLandscape) {
        this.defaultLandscape = defaultLandscape;
    }

    public String getDefaultPortrait() {
        return defaultPortrait;
    }

    public void setDefaultPortrait(String defaultPortrait) {
        this.defaultPortrait = defaultPortrait;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionSubtitle() {
        return sectionSubtitle;
    }

    public void setSectionSubtitle(String sectionSubtitle) {
        this.sectionSubtitle = sectionSubtitle;
    }

    public String getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(String coverVideo) {
        this.coverVideo = coverVideo;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change this section and what a
     * later writeToParcel emits.
     */
    public ArrayList<Story> getStories() {
        return stories;
    }

    public void setStories(ArrayList<Story> stories) {
        this.stories = stories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sectionName);
        dest.writeString(defaultIssueSection);
        dest.writeString(landscapeView);
        dest.writeString(portraitView);
        dest.writeString(titleColor);
        dest.writeString(description);
        dest.writeString(defaultLandscape);
        dest.writeString(defaultPortrait);
        dest.writeString(sectionTitle);
        dest.writeString(sectionSubtitle);
        dest.writeString(coverVideo);
        dest.writeString(order);
        // Written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(type);
        // writeTypedList calls each element's own writeToParcel, so Story and AdvertiseItem must
        // keep their write and read sequences in step with their CREATORs.
        dest.writeStringList(links);
        dest.writeTypedList(stories);
        dest.writeTypedList(advertisements);
        // A null extraData becomes the empty string, which the reader turns back into null. For
        // example, an object {"a":1} travels as that text and is re-parsed into a new JSONObject.
        dest.writeString(extraData == null ? "" : extraData.toString());
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            // Fields are assigned directly in the exact sequence writeToParcel used; a field added
            // to one method must go at the same point in the other.
            Section section = new Section();
            section.id = in.readString();
            section.sectionName = in.readString();
            section.defaultIssueSection = in.readString();
            section.landscapeView = in.readString();
            section.portraitView = in.readString();
            section.titleColor = in.readString();
            section.description = in.readString();
            section.defaultLandscape = in.readString();
            section.defaultPortrait = in.readString();
            section.sectionTitle = in.readString();
            section.sectionSubtitle = in.readString();
            section.coverVideo = in.readString();
            section.order = in.readString();
            section.visible = in.readByte() != 0;
            section.type = in.readString();
            // Fills the lists made by the field initializers of the new Section instead of
            // allocating new ones.
            in.readStringList(section.links);
            in.readTypedList(section.stories, Story.CREATOR);
            in.readTypedList(section.advertisements, AdvertiseItem.CREATOR);
            // If the stored text is not valid JSON, the JSONException is caught and printed,
            // extraData stays null, and the section is still returned with every other field set.
            try {
                String extra = in.readString();
                section.extraData = extra == null || extra.isEmpty() ? null : new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return section;
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
