/*
 * Logging wrapper that drops every message while setEnabled(false) is in effect. Messages go
 * through String.valueOf, so a null message prints as "null"; e(Throwable) logs under the shared
 * tag together with the stack trace.
 */
package com.quavavel.libs.utils;

import android.util.Log;

/**
 * 日志工具, setEnabled(false) 时不输出
 */
public class L {

    private static final String TAG = "quavavel";
    private static boolean sEnabled = true;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void e(String tag, String msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable e) {
        if (sEnabled) Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }
}
