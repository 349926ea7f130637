/*
 * Wraps LeanCloud setup. init registers the app keys, turns on crash reports and saves the
 * device's installation record. initPushActivity routes push messages on three channels to one
 * activity, and uploadAvParams writes custom fields onto that same installation record. The other
 * methods rely on the SDK that init has initialised.
 */
package com.quavavel.libs.platform.AV;

import android.app.Activity;
import android.content.Context;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.MapUtils;

import java.util.Map;

/**
 * <p/>
 * LeanCloud
 * <br/>
 * <br/>
 */
public class Av {

    public static void init(Context context, String avAppId, String avAppKey) {

        AVOSCloud.initialize(context, avAppId, avAppKey);
        //统计反馈
        AVAnalytics.enableCrashReport(context, true);

        //初始化推送参数
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // A failed save is logged and otherwise ignored.
                if (e == null) {
                    // 保存成功
                    AVInstallation.getCurrentInstallation().getInstallationId();
                } else {
                    // 保存失败，输出错误信息
                    L.e(e);
                }
            }
        });

    }

    public static void checkUpdate(Context context) {
    }

    /**
     * 接受消息的类
     */
    @SuppressWarnings("unchecked")
    public static void initPushActivity(Context context, Class<? extends Activity> cls) {
        // The same activity is the default push target and also the target for each of the three
        // subscribed channels; the installation is then saved in the background.
        PushService.setDefaultPushCallback(context, cls);
        PushService.subscribe(context, "public", cls);
        PushService.subscribe(context, "private", cls);
        PushService.subscribe(context, "protected", cls);
        AVInstallation.getCurrentInstallation().saveInBackground();
    }


    /**
     * 上传自定义参数
     */
    public static void uploadAvParams(Map<String, Object> params) {
        AVInstallation currentInstallation = AVInstallation.getCurrentInstallation();
        // An empty map skips the loop, but the save below still runs. Each entry overwrites any
        // existing field with the same key.
        if (!MapUtils.isEmpty(params)) {
            for (String key : params.keySet()) {
                currentInstallation.put(key, params.get(key));
            }
        }
        currentInstallation.saveInBackground();
    }

    /**
     * 设置调试模式
     */
    public static void setDebugMode(boolean debug) {
        AVOSCloud.setDebugLogEnabled(debug);
    }
}
