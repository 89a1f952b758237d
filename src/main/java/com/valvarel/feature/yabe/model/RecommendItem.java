/*
 * Describes one recommended item with picture, size, order, link, text and local path fields. It
 * can travel both as an Android Parcelable and through Java serialization. The Parcel constructor
 * and writeToParcel must read and write the same fields in the same order, because a Parcel
 * carries no field names.
 */
package com.valvarel.feature.yabe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecommendItem implements Parcelable, Serializable {
	public boolean isTaobaoLink = false;
	public String picUr;
	public String size;
	public int isFirstPic;
	public int serialNo;

	public String description;
	public String targetUrl;
	public String title;
	public String price;

	public String localPath;

	public RecommendItem() {
	}

	public RecommendItem(Parcel in) {
		// The flag travels as a boolean array of length 1. The reader must pass an array of the
		// same length as the writer, or readBooleanArray throws.
		boolean[] array = new boolean[1];
		in.readBooleanArray(array);
		isTaobaoLink = array[0];
		picUr = in.readString();
		size = in.readString();
		isFirstPic = in.readInt();
		serialNo = in.readInt();
		description = in.readString();
		targetUrl = in.readString();
		title = in.readString();
		price = in.readString();
		localPath = in.readString();
	}
	
	/**
	 * Android needs this for Parcelable; it rebuilds each item through the Parcel constructor.
	 */
	public static final Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
		@Override
		public RecommendItem createFromParcel(Parcel in) {
			return new RecommendItem(in);
		}

		@Override
		public RecommendItem[] newArray(int size) {
			return new RecommendItem[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		boolean[] array = new boolean[1];
		array[0] = isTaobaoLink;
		dest.writeBooleanArray(array);
		dest.writeString(picUr);
		dest.writeString(size);
		dest.writeInt(isFirstPic);
		dest.writeInt(serialNo);
		dest.writeString(description);
		dest.writeString(targetUrl);
		dest.writeString(title);
		dest.writeString(price);
		dest.writeString(localPath);
	}
}
