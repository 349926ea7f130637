// Plain stand-in for the LeanCloud analytics service: each call is only logged.
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps nothing and uploads nothing, and no crash handler is set, unlike LeanCloud's AVAnalytics,
 * which reports sessions, events and crashes.
 */
public class AVAnalytics {

	public static void enableCrashReport(Context context, boolean enable) {
		AVOSCloud.log("crash report " + enable);
	}

	public static void onPause(Context context) {
		AVOSCloud.log("pause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		AVOSCloud.log("resume " + context.getClass().getName());
	}

	public static void onFragmentStart(String fragment) {
		AVOSCloud.log("fragment start " + fragment);
	}

	public static void onFragmentEnd(String fragment) {
		AVOSCloud.log("fragment end " + fragment);
	}

	public static void onEvent(Context context, String eventId) {
		AVOSCloud.log("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String tag) {
		AVOSCloud.log("event " + eventId + " " + tag);
	}

	public static void trackAppOpened(Intent intent) {
		AVOSCloud.log("app opened " + intent);
	}

	public static void setAnalyticsEnabled(boolean enable) {
		AVOSCloud.log("analytics " + enable);
	}

	public static void setSessionContinueMillis(long millis) {
		AVOSCloud.log("session continue " + millis);
	}
}
