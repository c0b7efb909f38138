/*
 * Wraps the single "issue" object of a detail response and parcels it in Issue's own format, so
 * the unparcelled Issue carries only its scalar fields.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IssueDetail implements Parcelable {

    @SerializedName("issue")
    private Issue issue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(issue, flags);
    }

    public static final Creator<IssueDetail> CREATOR = new Creator() {
        public IssueDetail createFromParcel(Parcel in) {
            IssueDetail detail = new IssueDetail();
            // Rebuilds the nested Issue with Issue's class loader; getIssue returns null when no
            // issue was written.
            detail.issue = in.readParcelable(Issue.class.getClassLoader());
            return detail;
        }

        public IssueDetail[] newArray(int size) {
            return new IssueDetail[size];
        }
    };

    public Issue getIssue() {
        return issue;
    }
}
