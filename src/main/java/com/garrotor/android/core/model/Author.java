/*
 * Holds an author's id, bio, name, email and default flag, filled by Gson and parcelled as four
 * strings followed by one byte. writeToParcel puts name before email, unlike the field
 * declarations, and CREATOR reads in that same order.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Author implements Parcelable {

    @SerializedName("id")
    private String authorId;

    private String bio;

    @SerializedName("is_default")
    private boolean isDefault;

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorId);
        dest.writeString(this.bio);
        dest.writeString(this.name);
        dest.writeString(this.email);
        // The flag is stored as byte 1 for true or 0 for false. createFromParcel treats any
        // non-zero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an Author with the implicit no-arg constructor, reading authorId, bio, name, email
     * and the flag byte in write order.
     */
    public static final Creator<Author> CREATOR = new Creator() {
        @Override
        public Author createFromParcel(Parcel source) {
            Author issue = new Author();
            issue.authorId = source.readString();
            issue.bio = source.readString();
            issue.name = source.readString();
            issue.email = source.readString();
            issue.isDefault = source.readByte() != 0;
            return issue;
        }


        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
