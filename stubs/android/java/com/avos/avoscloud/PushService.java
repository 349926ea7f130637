// Plain stand-in for the LeanCloud push service: each call is only logged; no push arrives.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		AVOSCloud.log("default push activity " + cls.getName());
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
		AVOSCloud.log("subscribe " + channel + " " + cls.getName());
	}
}
