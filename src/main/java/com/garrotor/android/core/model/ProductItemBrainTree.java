/*
 * Describes one purchasable product by code, price, type, description, duration text and currency
 * symbol, all kept as strings, read by Gson and exposed only through getters. Instances are
 * parcelled on their own or as the list inside ProductItemBrainTreeModel, which rebuilds them
 * through CREATOR.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductItemBrainTree implements Parcelable {

    @SerializedName("product_code")
    private String productCode;

    @SerializedName("price")
    private String price;

    @SerializedName("productType")
    private String productType;

    /**
     * The JSON key is "desciption" exactly as written here; changing the annotation changes which
     * key Gson reads into description.
     */
    @SerializedName("desciption")
    private String description;

    @SerializedName("duration_text")
    private String durationText;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    /**
     * Has no SerializedName, so Gson matches it by its field name; it has no accessor here and is
     * carried through the parcel as an int.
     */
    private int index;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public String getDescription() {
        return description;
    }

    public String getDurationText() {
        return durationText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is productCode, price, productType, index, description, durationText,
        // currencySymbol; the int index sits between strings, so a mismatch with createFromParcel
        // shifts every later read.
        dest.writeString(this.productCode);
        dest.writeString(this.price);
        dest.writeString(this.productType);
        dest.writeInt(this.index);
        dest.writeString(this.description);
        dest.writeString(this.durationText);
        dest.writeString(this.currencySymbol);
    }

    public static final Creator<ProductItemBrainTree> CREATOR = new Creator<ProductItemBrainTree>() {
        public ProductItemBrainTree createFromParcel(Parcel source) {
            ProductItemBrainTree productObject = new ProductItemBrainTree();
            productObject.productCode = source.readString();
            productObject.price = source.readString();
            productObject.productType = source.readString();
            productObject.index = source.readInt();
            productObject.description = source.readString();
            productObject.durationText = source.readString();
            productObject.currencySymbol = source.readString();

            return productObject;
        }

        @Override
        public ProductItemBrainTree[] newArray(int i) {
            return new ProductItemBrainTree[i];
        }

    };
}
