/*
 * Checks LeanCloud for a newer release and starts its download. checkUpdate picks a version-code
 * threshold, queries the app_version table for the highest newer entry that matches the platform
 * and the debug flag, and hands any result to AppUpdateDialog. The dialog's update button then
 * calls updgrade to enqueue the APK with DownloadManager. isDebug is static and shared by every
 * check.
 */
package com.quavavel.libs.platform.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.quavavel.libs.comm.Constants;
import com.quavavel.libs.utils.AppUtils;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.SPUtils;

import java.io.File;

public class UpdateAgent {

    private static boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        UpdateAgent.isDebug = isDebug;
    }

    public static void checkUpdate(final Activity context, boolean isForce) {
        int currVersionCode = AppUtils.getAppVersionCode(context);
        int ignoreCode = currVersionCode ;
        // Unforced checks start from the stored ignore code, which defaults to the installed code.
        // Forced checks use the installed code and so bypass ignored versions.
        if (!isForce) {
             ignoreCode = SPUtils.getValue(context, Constants.SP_APP_VERSION_CODE, AppUtils.getAppVersionCode(context));
            // A stored code below the installed one is replaced. For example, installed 13 and
            // stored 12 stores 13 and queries above 13, while installed 10 and stored 12 queries
            // only codes above 12.
            if (currVersionCode > ignoreCode) {
                SPUtils.put(context, Constants.SP_APP_VERSION_CODE, currVersionCode);
                ignoreCode = currVersionCode;
            }
        }

        AVQuery<AVObject> query = new AVQuery<>("app_version");
        query.whereEqualTo("platform", 1);
        // Descending vcode order plus getFirst returns the highest qualifying code, so only the
        // newest release is offered.
        query.orderByDescending("vcode");
        query.whereGreaterThan("vcode", ignoreCode);
        query.whereEqualTo("debug",isDebug());

        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    //访问成功
                    L.d("成功", "查询到" + avObject + " 条符合条件的数据");
                    // Nothing is shown when no object comes back.
                    if (avObject != null) {
                        AppVersion appVersion = new AppVersion();
                        appVersion.setContent(avObject.getString("content"));
                        appVersion.setForce(avObject.getBoolean("force"));
                        appVersion.setSize(avObject.getInt("size"));
                        appVersion.setUrl(avObject.getString("url"));
                        appVersion.setVersionCode(avObject.getInt("vcode"));
                        appVersion.setVersionName(avObject.getString("vname"));
                        AppUpdateDialog.show(context, appVersion);
                    }
                } else {
                    //访问失败
                    L.e(e);
                }
            }
        });
    }


    public static long updgrade(Context context, Uri uri, String title, String desc) {
        // 创建下载请求
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The saved file name is the text after the URL's last '/', so a URL ending in /app-2.apk
        // is saved as app-2.apk in the public Downloads folder.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // API9以上才可以，指定下载保存的路径，这里使用的方式是使用系统提供的共有目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.toString().substring(uri.toString().lastIndexOf("/") + 1));

        //初始化路径
        File sDirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder is created if it is missing.
        if (!sDirDownload.exists() || !sDirDownload.isDirectory()) {
            sDirDownload.mkdirs();
        }
        request.setTitle(title);
        request.setDescription(desc);

        // On API 11 and later, the notification stays visible during the download and after it
        // completes.
        if (11 <= Build.VERSION.SDK_INT) {
            //需要API11才能支持该方法
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setMimeType("application/vnd.android.package-archive");
        // 将下载请求放入DownloadManger队列，开始下载，最终会返回一个下载的编号downloadId
        // 利用这个编号可以取消下载和查询某次的下载情况
        return downloadManager.enqueue(request);
    }


}
