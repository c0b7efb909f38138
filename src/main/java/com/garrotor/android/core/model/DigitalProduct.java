/*
 * Holds one price entry from "digital_products": an id, a distributor code, and a price value and
 * currency, both kept as text rather than numbers. The class has no accessors, so its fields are
 * filled by Gson or by its CREATOR.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DigitalProduct implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("distributor_code")
    private String distributorCode;

    @SerializedName("price_value")
    private String priceValue;

    @SerializedName("price_currency")
    private String priceCurrency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, distributorCode, priceValue, priceCurrency in that order, and
        // createFromParcel reads them back one for one.
        dest.writeString(id);
        dest.writeString(distributorCode);
        dest.writeString(priceValue);
        dest.writeString(priceCurrency);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DigitalProduct createFromParcel(Parcel in) {
            DigitalProduct digitalProduct = new DigitalProduct();
            digitalProduct.id = in.readString();
            digitalProduct.distributorCode = in.readString();
            digitalProduct.priceValue = in.readString();
            digitalProduct.priceCurrency = in.readString();
            return digitalProduct;
        }

        @Override
        public DigitalProduct[] newArray(int size) {
            return new DigitalProduct[size];
        }
    };
}
