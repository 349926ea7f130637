/*
 * Carries one answer between activities as a Parcelable, writing _id, url and is_bad in that order
 * and reading them back in the same order.
 */
package com.gardetix.amagic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer to an order: the page at url, and is_bad when the answer is marked bad.
 */
public class AnswerInfo implements Parcelable {

	public String _id;
	public String url;
	public boolean is_bad;

	public AnswerInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._id);
		dest.writeString(this.url);
		// is_bad travels as a single byte, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		dest.writeByte(this.is_bad ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads must follow writeToParcel's order exactly, or the fields receive each other's values.
	 */
	protected AnswerInfo(Parcel in) {
		this._id = in.readString();
		this.url = in.readString();
		this.is_bad = in.readByte() != 0;
	}

	/**
	 * Android finds this static field by its name when rebuilding an AnswerInfo, including inside
	 * ScoreInfo's readParcelable.
	 */
	public static final Creator<AnswerInfo> CREATOR = new Creator<AnswerInfo>() {
		@Override
		public AnswerInfo createFromParcel(Parcel source) {
			return new AnswerInfo(source);
		}

		@Override
		public AnswerInfo[] newArray(int size) {
			return new AnswerInfo[size];
		}
	};
}
