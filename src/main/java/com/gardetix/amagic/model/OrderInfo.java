/*
 * Order record that can pass through Android Parcels, as it does in OrderWaitFragment's arguments.
 * writeToParcel() and the Parcel constructor must handle the fields in the same order and with
 * matching types. CREATOR is what Android calls to rebuild instances or arrays from a Parcel.
 */
package com.gardetix.amagic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderInfo implements Parcelable {

	public String _id;
	public String content;
	public AudioInfo audio;
	public String duration;
	public String address;
	public boolean is_read;
	public boolean is_answer;
	public boolean is_bad;
	public String create_at;
	public String update_at;
	public String push_at;
	public ArrayList<ScoreInfo> scores;
	public String city;
	public String addr;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._id);
		dest.writeString(this.content);
		// The nested audio object is written with its own class name, so the reader can rebuild
		// it.
		dest.writeParcelable(this.audio, 0);
		dest.writeString(this.duration);
		dest.writeString(this.address);
		// Each boolean takes one byte, 1 or 0, and is read back as true for any nonzero byte.
		dest.writeByte(this.is_read ? (byte) 1 : (byte) 0);
		dest.writeByte(this.is_answer ? (byte) 1 : (byte) 0);
		dest.writeByte(this.is_bad ? (byte) 1 : (byte) 0);
		dest.writeString(this.create_at);
		dest.writeString(this.update_at);
		dest.writeString(this.push_at);
		// writeTypedList requires ScoreInfo to be Parcelable, and ScoreInfo.CREATOR rebuilds the
		// list on read.
		dest.writeTypedList(this.scores);
		dest.writeString(this.city);
		dest.writeString(this.addr);
	}

	public OrderInfo() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A new field must be added at the same
	 * position in both, or every later field is read wrongly.
	 */
	protected OrderInfo(Parcel in) {
		this._id = in.readString();
		this.content = in.readString();
		// AudioInfo's class loader lets readParcelable resolve the nested type.
		this.audio = in.readParcelable(AudioInfo.class.getClassLoader());
		this.duration = in.readString();
		this.address = in.readString();
		this.is_read = in.readByte() != 0;
		this.is_answer = in.readByte() != 0;
		this.is_bad = in.readByte() != 0;
		this.create_at = in.readString();
		this.update_at = in.readString();
		this.push_at = in.readString();
		this.scores = in.createTypedArrayList(ScoreInfo.CREATOR);
		this.city = in.readString();
		this.addr = in.readString();
	}

	public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel(Parcel source) {
			return new OrderInfo(source);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};
}
