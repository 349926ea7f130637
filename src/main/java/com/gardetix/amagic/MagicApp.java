/*
 * Sets up process-wide services when the app starts: the helper tools and push SDK, Fresco image
 * loading, a set of common HTTP parameters, and location monitoring. The common parameters come in
 * two forms: some name a model class such as UserInfo or LocInfo, a field and a fallback string,
 * and the others give only fixed strings. The device id is read only so that it can be logged.
 */
package com.gardetix.amagic;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.model.UserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavavel.libs.Tools;
import com.quavavel.libs.helper.HttpCommParams;
import com.quavavel.libs.model.LocInfo;
import com.quavavel.libs.platform.AV.Av;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.LocationUtil;

import java.util.HashMap;
import java.util.Map;

public class MagicApp extends Application {
  @Override
  public void onCreate() {
    super.onCreate();

    Tools.init(getApplicationContext());
    Tools.initAv("YOUR_AV_APP_ID", "YOUR_AV_APP_KEY");
    Tools.setIsDebug(BuildConfig.DEBUG);

    Av.initPushActivity(getApplicationContext(), MainActivity.class);

    Map<String, Object> paramsMap = new HashMap<>();
    // The unread count is reported as 0 on every start; LaunchActivity uploads it again together
    // with the user id once sign-in succeeds.
    paramsMap.put("unread", 0);
    Av.uploadAvParams(paramsMap);

    Fresco.initialize(this);

    HttpCommParams.addParmas("accessToken", UserInfo.class.getName(), "accessToken", "");
    HttpCommParams.addParmas("dt", "dt", "1");
    HttpCommParams.addParmas("platform", "platform", "0");

    HttpCommParams.addParmas("lat", LocInfo.class.getName(), "lat", "0.0");
    HttpCommParams.addParmas("lag", LocInfo.class.getName(), "lng", "0.0");
    HttpCommParams.addParmas("city", LocInfo.class.getName(), "city", "");
    HttpCommParams.addParmas("addr", LocInfo.class.getName(), "addr", "");

    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    // getDeviceId throws SecurityException when the phone-state permission is missing; the
    // exception is caught and logged so startup carries on.
    try {
      String imei = tm.getDeviceId();
      L.e("Magic", "IMEI: " + imei);
    } catch (SecurityException e) {
      L.e(e);
    }

    // Monitoring starts after the LocInfo parameters are registered.
    LocationUtil.getInstance(getApplicationContext()).startMonitor();
  }
}
