/*
 * Wraps the list of ProductItemBrainTree entries found under the JSON key "products" and parcels
 * it as a typed list.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductItemBrainTreeModel implements Parcelable {
    public ArrayList<ProductItemBrainTree> getProducts() {
        return products;
    }

    @SerializedName("products")
    private ArrayList<ProductItemBrainTree> products=new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.products);
    }

    public static final Creator CREATOR = new Creator() {
        public ProductItemBrainTreeModel createFromParcel(Parcel source) {
            ProductItemBrainTreeModel productObject = new ProductItemBrainTreeModel();
            // readTypedList builds each element through ProductItemBrainTree.CREATOR and adds it
            // to the fresh empty list.
            source.readTypedList(productObject.products, ProductItemBrainTree.CREATOR);

            return productObject;
        }

        @Override
        public ProductItemBrainTreeModel[] newArray(int i) {
            return new ProductItemBrainTreeModel[i];
        }

    };

}
