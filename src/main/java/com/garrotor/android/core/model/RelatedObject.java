/*
 * Groups two lists of StoryImage, one under "image" and one under "gallery", which Gson reads and
 * setters can replace. Both lists are parcelled as typed lists, images first.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelatedObject implements Parcelable {

    @SerializedName("image")
    private ArrayList<StoryImage> images=new ArrayList<>();

    @SerializedName("gallery")
    private ArrayList<StoryImage> galleries=new ArrayList<>();

    public RelatedObject() {

    }

    public static final Creator CREATOR = new Creator() {
        public RelatedObject createFromParcel(Parcel source) {
            RelatedObject RelatedObjectObject = new RelatedObject();
            // Images must be read before galleries because writeToParcel writes them in that
            // order; both lists are rebuilt through StoryImage.CREATOR.
            source.readTypedList(RelatedObjectObject.images, StoryImage.CREATOR);

            source.readTypedList(RelatedObjectObject.galleries, StoryImage.CREATOR);

            return RelatedObjectObject;
        }

        @Override
        public RelatedObject[] newArray(int i) {
            return new RelatedObject[i];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // A list set to null through a setter is written with a count of -1 and comes back as
            // an empty list.
            dest.writeTypedList(this.images);
            dest.writeTypedList(this.galleries);


    }

    public ArrayList<StoryImage> getGalleries() {
        return galleries;
    }

    public void setGalleries(ArrayList<StoryImage> galleries) {
        this.galleries = galleries;
    }

    public ArrayList<StoryImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<StoryImage> images) {
        this.images = images;
    }
}
