/*
 * Describes one category with id, application id, name, description, language, locale, slug,
 * remote identifier and parent id. Gson fills it, and it is parcelled as nine strings in
 * declaration order. equals compares only id, so two instances with different names or parents but
 * the same id count as one category, for example in List.contains or indexOf.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Categories implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("application_id")
    private String applicationId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("language")
    private String language;

    @SerializedName("locale")
    private String locale;

    @SerializedName("slug")
    private String slug;

    @SerializedName("remote_identifier")
    private String remoteIdentifier;

    @SerializedName("parent_id")
    private String parentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(applicationId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(language);
        dest.writeString(locale);
        dest.writeString(slug);
        dest.writeString(this.remoteIdentifier);
        dest.writeString(parentId);
    }

    /**
     * CategoriesModel passes this Creator to readTypedList. The nine reads mirror writeToParcel
     * field for field.
     */
    public static Creator<Categories> CREATOR = new Creator() {
        @Override
        public Categories createFromParcel(Parcel source) {
            Categories item = new Categories();
            item.id = source.readString();
            item.applicationId = source.readString();
            item.name = source.readString();
            item.description = source.readString();
            item.language = source.readString();
            item.locale = source.readString();
            item.slug = source.readString();
            item.remoteIdentifier = source.readString();
            item.parentId = source.readString();
            return item;
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

    // Two categories are equal when their ids match.
    @Override
    public boolean equals(Object other) {
        boolean equals = false;
        // A subclass instance also passes the instanceof test, so it can equal a plain Categories
        // that has the same id.
        if (other != null && other instanceof Categories) {
            Categories category = (Categories) other;
            equals = this.id.equals(category.id);
        }
        return equals;
    }
}
