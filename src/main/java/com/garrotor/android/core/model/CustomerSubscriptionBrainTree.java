/*
 * Describes one subscription or free-trial record of a customer: its id, status, start, end and
 * creation dates as raw strings, plus the ProductItemBrainTree it points to. Gson fills it from
 * JSON, and it is written to and read from a Parcel in the fixed order id, status, startDate,
 * endDate, created, subscription.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomerSubscriptionBrainTree  implements Parcelable {

    /**
     * The string fields start as empty strings, so JSON without these keys leaves "" rather than
     * null; a parcel still restores null if null was written.
     */
    @SerializedName("id")
    private String id = "";

    @SerializedName("status")
    private String status = "";

    @SerializedName("start_date")
    private String startDate = "";

    @SerializedName("end_date")
    private String endDate = "";

    @SerializedName("created")
    private String created = "";

    @SerializedName("subscription")
    private ProductItemBrainTree subscription;

    public String getStatus() {
        return status;
    }

    public String getEndDate() {
        return endDate;
    }

    public ProductItemBrainTree getSubscription() {
        return subscription;
    }

    @Override
    public int describeContents() {return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(created);
        dest.writeParcelable(subscription, flags);
    }

    public static final Creator<CustomerSubscriptionBrainTree> CREATOR = new Creator() {
        @Override
        public CustomerSubscriptionBrainTree createFromParcel(Parcel in) {
            CustomerSubscriptionBrainTree subscriptionBrainTree = new CustomerSubscriptionBrainTree();
            subscriptionBrainTree.id = in.readString();
            subscriptionBrainTree.status = in.readString();
            subscriptionBrainTree.startDate = in.readString();
            subscriptionBrainTree.endDate = in.readString();
            subscriptionBrainTree.created = in.readString();
            // Rebuilds the nested object with ProductItemBrainTree's class loader; the result is
            // null when no subscription object was written.
            subscriptionBrainTree.subscription = in.readParcelable(ProductItemBrainTree.class.getClassLoader());
            return subscriptionBrainTree;
        }

        @Override
        public CustomerSubscriptionBrainTree[] newArray(int size) {
            return new CustomerSubscriptionBrainTree[size];
        }
    };
}
