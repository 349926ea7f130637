package com.gardetix.amagic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio of an order. Nothing reads its fields yet, so it carries none through a Parcel.
 */
public class AudioInfo implements Parcelable {

	public AudioInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected AudioInfo(Parcel in) {
	}

	public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
		@Override
		public AudioInfo createFromParcel(Parcel source) {
			return new AudioInfo(source);
		}

		@Override
		public AudioInfo[] newArray(int size) {
			return new AudioInfo[size];
		}
	};
}
