/*
 * Carries an ad unit's id, name and ad code from the block AdItem maps as "google_dfp". These are
 * parcelled as three strings nested inside AdItem's Parcel.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdsDfp implements Parcelable {
    @SerializedName("unit_id")
	private String unitId;

    @SerializedName("unit_name")
    private String unitName;

    @SerializedName("unit_ad_code")
    private String unitAdCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(unitId);
		dest.writeString(unitName);
		dest.writeString(unitAdCode);
	}

	/**
	 * Reads unitId, unitName and unitAdCode in the same order writeToParcel wrote them.
	 */
	public static final Creator<AdsDfp> CREATOR = new Creator() {
		@Override
		public AdsDfp createFromParcel(Parcel source) {
			AdsDfp item = new AdsDfp();
			item.unitId = source.readString();
			item.unitName = source.readString();
			item.unitAdCode = source.readString();
			return item;
		}


		@Override
		public AdsDfp[] newArray(int size) {
			return new AdsDfp[size];
		}
	};

	@Override
	public String toString() {
		// Prints the ad code first, which differs from the field and parcel order.
		return "ClassPojo [unit_ad_code = " + unitAdCode + ", unit_id = " + unitId+ ", unit_name = " + unitName + "]";
	}
}
