/*
 * Splash screen that fetches the app config, signs in with a device-unique id when no user is
 * stored, and waits at least two seconds before moving on. Two flags are involved: mInitOk is set
 * by the handler and mCountDownOver by the timer. finishLoading proceeds only when both are true,
 * so whichever finishes last opens GuideActivity on first run or MainActivity otherwise. Every
 * branch of the request chain (offline, config reply, already signed in, sign-in reply, any
 * network error) ends by posting message 0 to mHandler. The handler then checks whether a user is
 * stored.
 */
package com.gardetix.amagic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardetix.amagic.R;
import com.gardetix.amagic.model.UserInfo;
import com.gardetix.amagic.model.result.ConfigResult;
import com.gardetix.amagic.model.result.UserResult;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.platform.AV.Av;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.SPUtils;
import com.quavavel.libs.utils.T;
import com.quavavel.libs.utils.UniqueID;

import java.util.HashMap;
import java.util.Map;

public class LaunchActivity extends BaseActivity {
  private boolean mInitOk = false;
  private boolean mCountDownOver = false;
  private CountDownTimer mTimer;
  /**
   * Message 0 is the single completion signal, and removeMessages drops any duplicate still
   * queued. If no user is stored, only a toast is shown and mInitOk stays false, so the splash
   * stays on screen.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      mHandler.removeMessages(0);
      if (!UserInfo.isLogin(LaunchActivity.this)) {
        T.show(LaunchActivity.this, R.string.msg_err_init);
      } else {
        mInitOk = true;
        finishLoading();
      }
    }
  };

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    ImageView iv = new ImageView(this);
    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    iv.setBackgroundResource(R.drawable.fullscreen);
    setContentView(iv);

    loadConfig();

    // Runs 2000 ms with 1000 ms ticks; onTick is empty and only onFinish matters.
    mTimer = new CountDownTimer(2000, 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        mCountDownOver = true;
        finishLoading();
      }
    }.start();
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops onFinish from calling finishLoading and starting an activity after this one
    // is destroyed.
    mTimer.cancel();
    super.onDestroy();
  }

  private void finishLoading() {
    if (mInitOk && mCountDownOver) {
      // "isfirst" defaults to true, so a fresh install goes to GuideActivity.
      if (SPUtils.getValue(this, "isfirst", true)) {
        startActivity(new Intent(this, GuideActivity.class));
      } else {
        startActivity(new Intent(this, MainActivity.class));
      }
      finish();
    }
  }

  private void loadConfig() {
    // When offline, no request is made. Message 0 is posted after one second, so the outcome
    // depends only on whether a user is already stored.
    if (!NetUtils.isConnected(this)) {
      mHandler.sendEmptyMessageDelayed(0, 1000);
    } else {
      executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/app/init",
          ConfigResult.class, responseListener(), errorListener()));
    }
  }

  private Response.Listener<ConfigResult> responseListener() {
    return new Response.Listener<ConfigResult>() {
      @Override
      public void onResponse(ConfigResult result) {
        // The config is saved only when the reply is ok and has data. Sign-in runs either way, so
        // a failed config load does not block it.
        if (result.isOk() && result.data != null) {
          SPUtils.setObject(LaunchActivity.this.getActivity(), result.data);
        }
        login();
      }
    };
  }

  @Override
  protected Response.ErrorListener errorListener() {
    return new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // A network error from either request also ends in message 0, so a user stored on an
        // earlier run can still get past the splash.
        mHandler.sendEmptyMessage(0);
      }
    };
  }

  /**
   * Sign-in sends a fixed name "Android", an empty avatar and sex "0", with UniqueID as the
   * openid.
   */
  private Map<String, String> getLoginParams() {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("name", "Android");
    paramsMap.put("openid", UniqueID.uniqueId(this));
    paramsMap.put("avatar", "");
    paramsMap.put("sex", "0");
    return paramsMap;
  }

  private void login() {
    // A user already stored skips the sign-in request.
    if (UserInfo.isLogin(getActivity())) {
      mHandler.sendEmptyMessage(0);
    } else {
      executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/user/sign", UserResult.class, getLoginParams(),
          userResponseListener(), errorListener()));
    }
  }

  private Response.Listener<UserResult> userResponseListener() {
    return new Response.Listener<UserResult>() {
      @Override
      public void onResponse(UserResult result) {
        if (result.isOk() && result.data != null) {
          // The user is saved first, then Av receives the user id with unread reset to 0.
          SPUtils.setObject(LaunchActivity.this.getActivity(), result.data);

          Map<String, Object> paramsMap = new HashMap<>();
          paramsMap.put("unread", 0);
          paramsMap.put("userid", result.data._id);
          Av.uploadAvParams(paramsMap);
        }

        // Posted even when sign-in failed; the handler then decides from whether a user is stored.
        mHandler.sendEmptyMessage(0);
      }
    };
  }
}
