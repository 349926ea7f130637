/*
 * Thin static facade over LeanCloud's AVAnalytics, so callers can report page and fragment time,
 * events and app opens without touching the SDK directly. onActivityResume and onActivityPause
 * belong in the matching activity lifecycle callbacks, and fragment start and end calls are
 * matched by the same name string.
 */
package com.quavavel.libs.platform.analytics;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;

/**
 * <p/>
 * 统计分析
 * <br/>
 * <br/>
 */
public class Analytics {

    public static void onActivityPause(Context context) {
        AVAnalytics.onPause(context);
    }

    public static void onActivityResume(Context context) {
        AVAnalytics.onResume(context);
    }

    public static void onFragmentEnd(String fragment) {
        AVAnalytics.onFragmentEnd(fragment);
    }

    public static void onFragmentStart(String fragment) {
        AVAnalytics.onFragmentStart(fragment);
    }

    public static void onEvent(Context context, String eventId) {
        AVAnalytics.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String tag) {
        AVAnalytics.onEvent(context, eventId, tag);
    }

    public static void trackAppOpened(Intent intent) {
        AVAnalytics.trackAppOpened(intent);
    }

    public static void setAnalyticsEnable(boolean enable) {
        AVAnalytics.setAnalyticsEnabled(enable);
    }


    /**
     * Performs the same SDK setup and crash reporting as Av.init, but does not save an
     * installation.
     */
    public static void initialize(Context context, String avAppId, String avAppKey) {
        AVOSCloud.initialize(context, avAppId, avAppKey);
        //统计反馈
        AVAnalytics.enableCrashReport(context, true);
    }

    public static void setSessionContinueMillis(long mills) {
        AVAnalytics.setSessionContinueMillis(mills);
    }
}
