// Part of the in-process replacement for the LeanCloud SDK: hands out the feedback thread.
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {

	private static final FeedbackThread sDefaultThread = new FeedbackThread();

	public FeedbackAgent(Context context) {
		sDefaultThread.mContext = context.getApplicationContext();
	}

	public FeedbackThread getDefaultThread() {
		return sDefaultThread;
	}
}
