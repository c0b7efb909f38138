/*
 * Carries the details of a purchase as plain strings with getters and setters: order id, package
 * name, product id, purchase time, purchase token and developer payload. There are no Gson
 * annotations, so any JSON mapping uses the field names as they stand. Instances are passed
 * between components as a Parcelable whose write and read orders must match.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductItemPurchasedGoogle implements Parcelable {
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    private String developerPayload;
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private String orderId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private String packageName;
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    private String productId;
    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    /**
     * The purchase time is held as text like every other field, so it is parcelled with
     * writeString, and a numeric time must be turned into a string before setPurchaseTime.
     */
    private String purchaseTime;
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    private String purchaseToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is orderId, packageName, productId, purchaseTime, purchaseToken,
        // developerPayload, which differs from the declaration order; createFromParcel follows
        // this list, not the field layout.
        dest.writeString(this.orderId);
        dest.writeString(this.packageName);
        dest.writeString(this.productId);
        dest.writeString(this.purchaseTime);
        dest.writeString(this.purchaseToken);
        dest.writeString(this.developerPayload);
    }

    public static final Creator CREATOR = new Creator() {
        // Rebuilds an instance by assigning the fields directly, in the same order writeToParcel
        // used.
        public ProductItemPurchasedGoogle createFromParcel(Parcel source) {
            ProductItemPurchasedGoogle productItemPurchasedGoogle = new ProductItemPurchasedGoogle();
            productItemPurchasedGoogle.orderId = source.readString();
            productItemPurchasedGoogle.packageName = source.readString();
            productItemPurchasedGoogle.productId = source.readString();
            productItemPurchasedGoogle.purchaseTime = source.readString();
            productItemPurchasedGoogle.purchaseToken = source.readString();
            productItemPurchasedGoogle.developerPayload = source.readString();

            return productItemPurchasedGoogle;
        }

        @Override
        public ProductItemPurchasedGoogle[] newArray(int i) {
            return new ProductItemPurchasedGoogle[i];
        }

    };
}
