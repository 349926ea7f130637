// Part of the in-process replacement for the LeanCloud SDK: the feedback thread kept in memory;
// sync sends the added comments, or fails without a network, and calls back on the main thread.
package com.avos.avoscloud.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;

import java.util.ArrayList;
import java.util.List;

public class FeedbackThread {

	public interface SyncCallback {
		void onCommentsSend(List<Comment> comments, AVException e);

		void onCommentsFetch(List<Comment> comments, AVException e);
	}

	private final List<Comment> mPending = new ArrayList<>();
	private final List<Comment> mSent = new ArrayList<>();
	Context mContext;

	FeedbackThread() {
	}

	public synchronized void add(Comment comment) {
		mPending.add(comment);
	}

	/** The comments sent so far. */
	public synchronized List<Comment> getCommentsList() {
		return new ArrayList<>(mSent);
	}

	public void sync(final SyncCallback callback) {
		NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final AVException error = network != null && network.isConnected() ? null : new AVException(100, "network unreachable");
		final List<Comment> sent = new ArrayList<>();
		synchronized (this) {
			if (error == null) {
				sent.addAll(mPending);
				mSent.addAll(sent);
				mPending.clear();
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCommentsSend(sent, error);
				callback.onCommentsFetch(getCommentsList(), error);
			}
		});
	}
}
