/*
 * Describes one page advertisement from the JSON "ads" array: page number, file and click-through
 * URLs, checksum, position, priority and related ids. It is parcelled as ten strings and one int.
 * The sequence puts subtitle right after title rather than in declaration order, and CREATOR
 * mirrors that, so both must change together.
 */
package com.garrotor.android.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdvertiseItem implements Parcelable {

	@SerializedName("id")
	private String itemId;

	@SerializedName("page_number")
	private String pageNumber;

	private String title;

	@SerializedName("checksum")
	private String checksum;

	@SerializedName("position")
	private String position;

	@SerializedName("file_url")
	private String fileUrl;

	@SerializedName("clickthrough_url")
	private String clickthroughUrl;

	private String subtitle;

	@SerializedName("priority")
	private int priority;

	@SerializedName("relative_object_id")
	private String relativeObjectId;

	@SerializedName("relative_remote_id")
	private String relativeRemoteId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemId);
		dest.writeString(pageNumber);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(checksum);
		dest.writeString(position);
		dest.writeString(fileUrl);
		dest.writeString(clickthroughUrl);
		// priority sits between clickthroughUrl and relativeObjectId in the stream and is read
		// back with readInt at the same point.
		dest.writeInt(priority);
		dest.writeString(relativeObjectId);
		dest.writeString(relativeRemoteId);

	}

	public static final Creator<AdvertiseItem> CREATOR = new Creator() {
		@Override
		public AdvertiseItem createFromParcel(Parcel source) {
			// No constructor is declared, so the implicit no-arg one creates the instance that the
			// reads below fill.
			AdvertiseItem item = new AdvertiseItem();
			item.itemId = source.readString();
			item.pageNumber = source.readString();
			item.title = source.readString();
			item.subtitle = source.readString();
			item.checksum = source.readString();
			item.position = source.readString();
			item.fileUrl = source.readString();
			item.clickthroughUrl = source.readString();
			item.priority = source.readInt();
			item.relativeObjectId = source.readString();
			item.relativeRemoteId = source.readString();

			return item;
		}


		@Override
		public AdvertiseItem[] newArray(int size) {
			return new AdvertiseItem[size];
		}
	};
}
