/*
 * Gson and Parcelable model for one issue's group of search hits. The same object is built by JSON
 * parsing, by SearchManager2's grouping and by CREATOR when unparcelling. The constructor's
 * non-null story list is what both grouping and unparcelling append to.
 */
package com.garrotor.android.core.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrotor.android.core.model.Story;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The stories found in one issue: groupKey is the issue id and label the issue name.
 */
public class SearchResult implements Parcelable {

    /**
     * When the JSON lacks this key, Gson leaves the list that the constructor created.
     */
    @SerializedName("stories")
    private ArrayList<Story> stories;

    /**
     * The JSON keys issue_id and issue_name are mapped onto the generic names groupKey and label.
     */
    @SerializedName("issue_id")
    private String groupKey;

    @SerializedName("issue_name")
    private String label;

    public SearchResult() {
        // The list starts empty so createFromParcel can fill it with readTypedList.
        stories = new ArrayList<>();
    }

    public ArrayList<Story> getStories() {
        return stories;
    }

    public void setStories(ArrayList<Story> stories) {
        this.stories = stories;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order by CREATOR.
        dest.writeTypedList(stories);
        dest.writeString(groupKey);
        dest.writeString(label);
    }

    /**
     * Parcelable unmarshalling requires this static field; newArray only allocates the array.
     */
    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            SearchResult result = new SearchResult();
            // readTypedList appends into the list made by the constructor, so a fresh SearchResult
            // is needed here.
            source.readTypedList(result.stories, Story.CREATOR);
            result.groupKey = source.readString();
            result.label = source.readString();
            return result;
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
