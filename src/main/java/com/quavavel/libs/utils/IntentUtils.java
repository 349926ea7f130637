package com.quavavel.libs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class IntentUtils {


    /**
     * 拨打电话
     * @param context
     * @param num
     */
    public static void call(Context context, String num) {
        // ACTION_CALL places the call at once, unlike dial below, which only opens the dialer with
        // the number filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
        context.startActivity(intent);
    }

    /**
     * 拨号
     * @param context
     * @param num
     */
    public static void dial(Context context, String num) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        context.startActivity(intent);
    }


    /**
     * 短信
     * @param context
     * @param num
     * @param sms_body
     */
    public static void sendto(Context context, String num, String sms_body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num));
        // The body extra is only added when text is given, so a null or empty body opens a blank
        // message.
        if (!TextUtils.isEmpty(sms_body)) {
            intent.putExtra("sms_body", sms_body);
        }
        context.startActivity(intent);
    }


    /**
     * 安装 APK
     * @param context
     * @param filename
     */
    public static void installAPK(Context context, String filename) {
        File apkfile = new File(filename);
        // A missing file starts nothing and reports nothing.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        // NEW_TASK lets this be started from a context that is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    /**
     * 地图
     * @param context
     * @param location
     * @param query
     */
    public static void map(Context context, String location, String query) {
        // An empty location starts nothing. Any failure to start, such as no app handling geo URIs,
        // shows a toast instead of throwing.
        try {
            if (!TextUtils.isEmpty(location)) {
                Uri mUri = Uri.parse("geo:" + location + "?q=" + query);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                context.startActivity(mIntent);
            }
        } catch (Exception e) {
            T.showShort(context, "请先安装地图APP");
        }
    }

}
