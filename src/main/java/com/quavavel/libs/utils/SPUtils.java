/*
 * Reads and writes one private SharedPreferences file holding booleans, strings, ints and
 * Gson-encoded objects. An object is stored as JSON under its runtime class's fully qualified
 * name, so each class has one slot and getObject with that same class reads it back.
 */
package com.quavavel.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 工具, 对象以 JSON 存在其类名下
 */
public class SPUtils {

    private static final String FILE_NAME = "quavavel_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void setObject(Context context, Object object) {
        // The key comes from the runtime class, so a subclass instance saved here isn't found by
        // getObject with the base class.
        put(context, object.getClass().getName(), new Gson().toJson(object));
    }

    public static <T> T getObject(Context context, Class<T> cls) {
        String json = getValue(context, cls.getName(), "");
        // A missing entry reads as the empty default and returns null without decoding.
        return json.isEmpty() ? null : new Gson().fromJson(json, cls);
    }
}
