/*
 * Holds a product code, price, type and purchased flag as a Parcelable with no Gson annotations.
 * Only the code has a getter and setter; the other three are set only by their initial values or
 * by createFromParcel.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductItemOnPayment implements Parcelable {

    private String productCode="";

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    private String price="";
    private String productType="";
    /**
     * A boxed Boolean starting at false; writeToParcel unboxes it, so it must not be null when the
     * object is parcelled.
     */
    private Boolean purchased=false;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        dest.writeString(this.price);
        dest.writeString(this.productType);
        // The flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte((byte) (this.purchased ? 1 : 0));
    }

    public static final Creator CREATOR = new Creator() {
        public ProductItemOnPayment createFromParcel(Parcel source) {
            ProductItemOnPayment productObject = new ProductItemOnPayment();
            productObject.productCode = source.readString();
            productObject.price = source.readString();
            productObject.productType = source.readString();
            productObject.purchased = source.readByte() != 0;

            return productObject;
        }

        @Override
        public ProductItemOnPayment[] newArray(int i) {
            return new ProductItemOnPayment[i];
        }

    };
}
