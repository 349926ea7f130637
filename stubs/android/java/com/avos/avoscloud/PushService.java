// Plain stand-in for the LeanCloud push service: it keeps the push activity and channels it is
// given; no push arrives.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {

	static Class<? extends Activity> sDefaultActivity;
	static final Map<String, Class<? extends Activity>> sChannels = new HashMap<>();

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		sDefaultActivity = cls;
	}

	public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		sChannels.put(channel, cls);
	}
}
