// In-process replacement for the LeanCloud SDK (com.avos.avoscloud): no cloud is reached, the
// data of AVObject and AVQuery lives in memory for the process.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AVOSCloud {

	public static void initialize(Context context, String appId, String appKey) {
		log("initialize " + appId);
	}

	public static void setDebugLogEnabled(boolean enabled) {
		log("debug log " + enabled);
	}

	/** Callbacks reach the caller on the main thread, as the real SDK gives them. */
	static void onMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	static void log(String what) {
		Log.d("AVOSCloud", what);
	}
}
