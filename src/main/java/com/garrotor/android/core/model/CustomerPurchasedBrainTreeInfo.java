/*
 * Holds a customer's name, payment method and two lists of subscription records, filled by Gson
 * from the "firstname", "lastname", "payment_method", "customersubscriptions" and
 * "customerfreetrials" keys and passed between Android components as a Parcelable. writeToParcel
 * and the CREATOR must walk the fields in the same order, because a Parcel is read back by
 * position.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerPurchasedBrainTreeInfo implements Parcelable {

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled customerId; otherwise it
     * stays the empty string until a parcel overwrites it.
     */
    private String customerId = "";

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("payment_method")
    private Payment_method paymentMethod;

    @SerializedName("customersubscriptions")
    private ArrayList<CustomerSubscriptionBrainTree> subscriptions;

    @SerializedName("customerfreetrials")
    private ArrayList<CustomerSubscriptionBrainTree> freeTrials;

    /**
     * Joins the two parts with one space, and a missing part becomes the text null, so firstName
     * "A" with no lastName gives "A null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public Payment_method getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Returns the very same object as getPaymentMethod.
     */
    public Payment_method getCreditCard() {
        return getPaymentMethod();
    }

    public ArrayList<CustomerSubscriptionBrainTree> getSubscriptions() {
        return subscriptions;
    }

    public ArrayList<CustomerSubscriptionBrainTree> getFreeTrials() {
        return freeTrials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes customerId, firstName, lastName, paymentMethod, subscriptions, freeTrials in that
        // order, and createFromParcel reads them back in the same order.
        dest.writeString(customerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeTypedList(subscriptions);
        dest.writeTypedList(freeTrials);
    }

    public static final Creator<CustomerPurchasedBrainTreeInfo> CREATOR = new Creator() {
        @Override
        public CustomerPurchasedBrainTreeInfo createFromParcel(Parcel in) {
            CustomerPurchasedBrainTreeInfo response = new CustomerPurchasedBrainTreeInfo();
            response.customerId = in.readString();
            response.firstName = in.readString();
            response.lastName = in.readString();
            response.paymentMethod = in.readParcelable(Payment_method.class.getClassLoader());
            // readTypedList fills a list that already exists, so both lists are created first; as
            // a result neither is null after unparcelling.
            response.subscriptions = new ArrayList<>();
            response.freeTrials = new ArrayList<>();
            in.readTypedList(response.subscriptions, CustomerSubscriptionBrainTree.CREATOR);
            in.readTypedList(response.freeTrials, CustomerSubscriptionBrainTree.CREATOR);
            return response;
        }

        @Override
        public CustomerPurchasedBrainTreeInfo[] newArray(int size) {
            return new CustomerPurchasedBrainTreeInfo[size];
        }
    };
}
