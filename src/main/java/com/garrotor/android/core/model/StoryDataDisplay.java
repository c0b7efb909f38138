/*
 * Carries what one displayed item shows: texts, an image URL, an optional AdItem, flags and
 * counters, tagged with a ViewType of COVER, STORY_VIEW, THANKS_PAGE or ADS. Values arrive through
 * setters or from a Parcel. writeToParcel and the CREATOR must keep one field sequence, and the
 * enum is carried as its name string.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoryDataDisplay implements Parcelable {
    /**
     * Reads title, subtitle, imageUrl and label in that order, then the viewType name, which is
     * turned back into the enum with valueOf (an empty name gives null), then the other fields.
     */
    public static final Creator<StoryDataDisplay> CREATOR = new Creator<StoryDataDisplay>() {
        @Override
        public StoryDataDisplay createFromParcel(Parcel in) {
            StoryDataDisplay source = new StoryDataDisplay();
            source.title = in.readString();
            source.subtitle = in.readString();
            source.imageUrl = in.readString();
            source.label = in.readString();
            String type = in.readString();
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a ViewType breaks reading parcels made with the previous name.
            source.viewType = type == null || type.isEmpty() ? null : ViewType.valueOf(type);
            // adItem is read with AdItem's class loader, and a null written by writeParcelable
            // reads back as null.
            source.adItem = in.readParcelable(AdItem.class.getClassLoader());
            source.position = in.readInt();
            source.highlighted = in.readByte() != 0;
            source.index = in.readInt();
            source.pinned = in.readByte() != 0;
            source.footer = in.readString();
            source.header = in.readString();
            source.locked = in.readByte() != 0;
            source.selected = in.readByte() != 0;
            source.badge = in.readString();
            source.columns = in.readInt();
            source.count = in.readInt();
            source.rank = in.readInt();
            source.rows = in.readInt();
            return source;
        }

        @Override
        public StoryDataDisplay[] newArray(int size) {
            return new StoryDataDisplay[size];
        }
    };

    public enum ViewType {
        COVER, STORY_VIEW, THANKS_PAGE, ADS
    }

    /**
     * Set through setPosition and carried in the parcel right after adItem.
     */
    private int position;
    private int index;
    private int count = 0, rank = 0;
    /**
     * caption is not written to the parcel, so it comes back null after a round trip.
     */
    private String title, subtitle, imageUrl, caption, label, badge;
    private AdItem adItem;
    /**
     * pinned has no explicit initializer but, as a field, also starts false. isHighlighted and
     * setHighlighted operate on pinned, and the highlighted field changes only when a parcel is
     * read.
     */
    private boolean highlighted = false, locked = false, selected = false, pinned;
    private String footer, header;
    private int columns, rows;
    private ViewType viewType;

    public StoryDataDisplay() {
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setPosition(int i) {
        position = i;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns pinned, not the highlighted field, so after setHighlighted(true) this returns true
     * while the highlighted field is untouched.
     */
    public boolean isHighlighted() {
        return pinned;
    }

    public void setHighlighted(boolean pinned) {
        this.pinned = pinned;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * columns and rows are both carried in the parcel; columns is set here, and rows only by
     * reading a parcel.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(imageUrl);
        parcel.writeString(label);
        // A null viewType is written as the empty string; for example, COVER travels as the text
        // "COVER".
        parcel.writeString(viewType == null ? "" : viewType.name());
        parcel.writeParcelable(adItem, flag);
        parcel.writeInt(position);
        // Each boolean is one byte of 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (highlighted ? 1 : 0));
        parcel.writeInt(index);
        parcel.writeByte((byte) (pinned ? 1 : 0));
        parcel.writeString(footer);
        parcel.writeString(header);
        parcel.writeByte((byte) (locked ? 1 : 0));
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(badge);
        parcel.writeInt(columns);
        parcel.writeInt(count);
        parcel.writeInt(rank);
        // rows is written last and must stay last to match the reader's final readInt.
        parcel.writeInt(rows);
    }

}
