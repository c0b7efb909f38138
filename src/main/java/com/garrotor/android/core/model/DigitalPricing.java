/*
 * Pairs a product id with a list of DigitalProduct price entries, read by Gson from "product_id"
 * and "digital_products". Only the product id has accessors, and Issue reaches it through
 * getDigitalPricingProductId and setDigitalPricingProductId.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigitalPricing implements Parcelable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("digital_products")
    private ArrayList<DigitalProduct> digitalProducts = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeTypedList(digitalProducts);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DigitalPricing createFromParcel(Parcel in) {
            DigitalPricing digitalPricing = new DigitalPricing();
            digitalPricing.productId = in.readString();
            in.readTypedList(digitalPricing.digitalProducts, DigitalProduct.CREATOR);
            return digitalPricing;
        }

        @Override
        public DigitalPricing[] newArray(int size) {
            return new DigitalPricing[size];
        }
    };
}
