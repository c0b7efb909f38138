/*
 * Holds the "issues" array of a listing response together with the "is_subscribe" value, kept as a
 * string. Parcelling writes the string and then the list, and each Issue goes through Issue's
 * parcel format, so the nested data of each issue is not carried.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IssueList implements Parcelable {

    @SerializedName("is_subscribe")
    private String subscribe;

    @SerializedName("issues")
    private ArrayList<Issue> issues = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getSubscribe());
        dest.writeTypedList(getIssues());
    }

    public static final Creator CREATOR = new Creator() {
        public IssueList createFromParcel(Parcel in) {
           IssueList list = new IssueList();
           list.subscribe = in.readString();
           // Appends into the list made by the field initializer, so getIssues is never null after
           // unparcelling.
           in.readTypedList(list.issues, Issue.CREATOR);
           return list;
        }

        public IssueList[] newArray(int size) {
            return new IssueList[size];
        }
    };

    public String getSubscribe() {
        return subscribe;
    }

    public ArrayList<Issue> getIssues() {
        return issues;
    }
}
