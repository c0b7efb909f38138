/*
 * Gson reads a product entry whose keys match the store's SKU detail JSON, and the object travels
 * between components as a Parcelable. getCurrency and getName expose the currency code and the
 * title under a second name. writeToParcel and CREATOR handle the seven string fields in one fixed
 * order, so the two must change together.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A subscription product with its price, in the shape of the store's SKU details.
 */
public class Subscription implements Parcelable {

    @SerializedName("productId")
    private String productId;

    /**
     * type has a setter but no getter here. It is still written to and read back from the parcel.
     */
    @SerializedName("type")
    private String type;

    /**
     * Display text for the price; the numeric amount is kept separately in priceAmountMicros.
     */
    @SerializedName("price")
    private String price;

    /**
     * The price in micros, as text: one unit is 1,000,000 micros, so "4990000" with code EUR means
     * 4.99 EUR. Parse it as a long before any arithmetic.
     */
    @SerializedName("price_amount_micros")
    private String priceAmountMicros;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    /**
     * Alias of getPriceCurrencyCode; both names read the same field.
     */
    public String getCurrency() {
        return getPriceCurrencyCode();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Alias of getTitle, so the product name shown is the store title.
     */
    public String getName() {
        return getTitle();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this exact order by CREATOR.
        dest.writeString(this.productId);
        dest.writeString(this.type);
        dest.writeString(this.price);
        dest.writeString(this.priceAmountMicros);
        dest.writeString(this.priceCurrencyCode);
        dest.writeString(this.title);
        // Every field is a String, and Parcel.writeString accepts null, so a missing value comes
        // back as null rather than failing.
        dest.writeString(this.description);
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel source) {
            // Fields are assigned in the order writeToParcel wrote them: productId, type, price,
            // priceAmountMicros, priceCurrencyCode, title, description.
            Subscription subscription = new Subscription();
            subscription.productId = source.readString();
            subscription.type = source.readString();
            subscription.price = source.readString();
            subscription.priceAmountMicros = source.readString();
            subscription.priceCurrencyCode = source.readString();
            subscription.title = source.readString();
            subscription.description = source.readString();
            return subscription;
        }

        @Override
        public Subscription[] newArray(int size) {
            // Required by Parcelable.Creator; the array's entries start null.
            return new Subscription[size];
        }
    };
}
