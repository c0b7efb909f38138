/*
 * Holds a price, a discount and a purchased flag. Price and discount are kept as the strings
 * received rather than as numbers. They are parcelled as two strings followed by one byte.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Billing implements Parcelable {

    @SerializedName("price")
    private String price;

    @SerializedName("discount")
    private String discount;

    /**
     * Stays false when the JSON omits the key, because Gson leaves an unset primitive at its zero
     * value.
     */
    @SerializedName("purchased")
    private boolean purchased;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(discount);
        // true becomes byte 1 and false becomes byte 0. createFromParcel maps any non-zero byte
        // back to true.
        dest.writeByte((byte) (purchased ? 1 : 0));
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Billing createFromParcel(Parcel source) {
            // Reads in write order: price, then discount, then the flag byte.
            Billing billing = new Billing();
            billing.price = source.readString();
            billing.discount = source.readString();
            billing.purchased = source.readByte() != 0;
            return billing;
        }


        @Override
        public Billing[] newArray(int size) {
            return new Billing[size];
        }
    };
}
