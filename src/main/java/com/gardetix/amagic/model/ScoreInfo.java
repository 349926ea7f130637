/*
 * Pairs an AnswerInfo with its score and travels in a Parcel between activities; isScored chooses
 * the scored or not scored label in the unread list.
 */
package com.gardetix.amagic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An answer of an order with the score the user gave it; 0 means not scored yet.
 */
public class ScoreInfo implements Parcelable {

	public AnswerInfo answer;
	public int score;

	public ScoreInfo() {
	}

	public boolean isScored() {
		// Any positive score counts as scored; 0 and negative values don't.
		return score > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable also records the class name, so the reader needs AnswerInfo's class
		// loader; a null answer is written and read back as null.
		dest.writeParcelable(this.answer, 0);
		dest.writeInt(this.score);
	}

	protected ScoreInfo(Parcel in) {
		// Must read in the same order writeToParcel wrote: the answer first, then the score.
		this.answer = in.readParcelable(AnswerInfo.class.getClassLoader());
		this.score = in.readInt();
	}

	public static final Creator<ScoreInfo> CREATOR = new Creator<ScoreInfo>() {
		@Override
		public ScoreInfo createFromParcel(Parcel source) {
			return new ScoreInfo(source);
		}

		@Override
		public ScoreInfo[] newArray(int size) {
			return new ScoreInfo[size];
		}
	};
}
