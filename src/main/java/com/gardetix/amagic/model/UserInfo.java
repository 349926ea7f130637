/*
 * User account record that can pass through Parcels and is also read from stored preferences
 * through SPUtils. A user counts as logged in when accessToken is non-empty. The static
 * isLogin(Context) applies that test to the stored object and returns false when nothing is
 * stored. writeToParcel() and the Parcel constructor must keep the same field order and types.
 */
package com.gardetix.amagic.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavavel.libs.utils.SPUtils;

public class UserInfo implements Parcelable {

	public String _id;
	public String name;
	public String openid;
	public String sign;
	public int platform;
	public String avatar;
	public int sex;
	public String city;
	public String accessToken; //返回登陆标示
	public int order_count; //返回订单总数

	public UserInfo() {
	}

	/*是否登录*/
	public boolean isLogin() {
		// Null and empty both count as logged out.
		return !TextUtils.isEmpty(accessToken);
	}

	public static boolean isLogin(Context context) {
		UserInfo userInfo = SPUtils.getObject(context, UserInfo.class);
		// The null check covers the case where no user object has been saved.
		return userInfo != null && userInfo.isLogin();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._id);
		dest.writeString(this.name);
		dest.writeString(this.openid);
		dest.writeString(this.sign);
		// Ints and strings alternate here, so the reader must call readInt and readString in this
		// same sequence.
		dest.writeInt(this.platform);
		dest.writeString(this.avatar);
		dest.writeInt(this.sex);
		dest.writeString(this.city);
		dest.writeString(this.accessToken);
		dest.writeInt(this.order_count);
	}

	/**
	 * Mirrors writeToParcel field for field. Swapping two reads would put the wrong value in each
	 * field or misread the stream.
	 */
	protected UserInfo(Parcel in) {
		this._id = in.readString();
		this.name = in.readString();
		this.openid = in.readString();
		this.sign = in.readString();
		this.platform = in.readInt();
		this.avatar = in.readString();
		this.sex = in.readInt();
		this.city = in.readString();
		this.accessToken = in.readString();
		this.order_count = in.readInt();
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
