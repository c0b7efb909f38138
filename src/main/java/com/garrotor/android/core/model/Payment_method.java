/*
 * Holds the card type, card number and expiry month and year of a payment method, which Gson fills
 * from camel-case JSON keys and which is passed between components as a Parcelable. Every field
 * starts as an empty string, so the getters and getCardInfo give "" rather than null for keys
 * absent from the JSON.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Payment_method implements Parcelable {
    @SerializedName("cardType")
    private String cardType="";

    @SerializedName("cardNumber")
    private String cardNumber="";

    @SerializedName("expirationMonth")
    private String expirationMonth="";

    @SerializedName("expirationYear")
    private String expirationYear="";

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    /**
     * One line for display, e.g. "Visa ************1111 12/2027".
     */
    public String getCardInfo() {
        return cardType + " " + cardNumber + " " + expirationMonth + "/" + expirationYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The card number is written before the card type, not in declaration order;
        // createFromParcel reads in this same order, and changing only one side would swap the two
        // values.
        dest.writeString(this.cardNumber);
        dest.writeString(this.cardType);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.expirationYear);
    }

    public static final Creator<Payment_method> CREATOR = new Creator<Payment_method>() {
        public Payment_method createFromParcel(Parcel source) {
            Payment_method payment_method = new Payment_method();
            payment_method.cardNumber = source.readString();
            payment_method.cardType = source.readString();
            payment_method.expirationMonth = source.readString();
            payment_method.expirationYear = source.readString();


            return payment_method;
        }

        @Override
        public Payment_method[] newArray(int i) {
            return new Payment_method[i];
        }

    };
}
