/*
 * Form for creating an order from content text and a scheduled time. The minimum lead time mSepSec
 * defaults to four hours. The ConfigInfo stored at launch can override it, along with the content
 * hint and the time error text. The time field starts one hour past the lead time. The date and
 * time pickers write "yyyy-MM-dd HH:mm" into it, and checkTime enforces the lead time both when a
 * time is picked and again on commit. commitData posts the content and the time in milliseconds,
 * then opens MainActivity on success.
 */
package com.gardetix.amagic.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardetix.amagic.R;
import com.gardetix.amagic.dialog.LoadingDialog;
import com.gardetix.amagic.model.ConfigInfo;
import com.gardetix.amagic.model.result.OrderResult;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.utils.KeyBoardUtils;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.SPUtils;
import com.quavavel.libs.utils.T;
import com.quavavel.libs.utils.TimeUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OrderAddActivity extends BaseActivity implements View.OnClickListener {
  private EditText mEditText;
  /**
   * Shared by the two picker callbacks: the date callback starts a new buffer and the time
   * callback appends to it.
   */
  StringBuffer stringBuilder;
  /**
   * Lead time in seconds: 60*60*4 = 14400, i.e. four hours.
   */
  private int mSepSec = 60 * 60 * 4;
  /**
   * Set in initView from the string resource, or from the config text when that is non-empty.
   */
  private String mOrderTimeErr = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_add);
    initView();
  }

  private void initView() {
    setTitle(R.string.title_activity_order_add);

    mViewFinder.onClick(R.id.tv_time, this);
    mViewFinder.onClick(R.id.btn_commit, this);

    mEditText = mViewFinder.find(R.id.et_content);
    // Any touch-down on the container hides the keyboard. Returning false lets the touch still
    // reach child views.
    mViewFinder.find(R.id.ll_container).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          KeyBoardUtils.closeKeybord(mEditText, OrderAddActivity.this.getActivity());
        }
        return false;
      }
    });

    // With no stored config the defaults remain, and an order_delay of 0 or below is ignored.
    ConfigInfo configInfo = SPUtils.getObject(this, ConfigInfo.class);
    mOrderTimeErr = getString(R.string.msg_order_time_min);
    if (configInfo != null) {
      if (!TextUtils.isEmpty(configInfo.order_hint)) {
        EditText et = mViewFinder.find(R.id.et_content);
        et.setHint(configInfo.order_hint);
      }
      if (configInfo.order_delay > 0) {
        mSepSec = configInfo.order_delay;
      }

      if (!TextUtils.isEmpty(configInfo.order_time_err)) {
        mOrderTimeErr = configInfo.order_time_err;
      }
    }

    Calendar calendar = Calendar.getInstance();
    // Lead time plus one hour: with the default 14400 s and the clock at 10:00, the field shows
    // 15:00.
    calendar.add(Calendar.SECOND, getSepSec() + 60 * 60);
    mViewFinder.setText(R.id.tv_time, TimeUtils.getTime(calendar.getTimeInMillis()));
  }

  private int getSepSec() {
    return mSepSec;
  }

  /**
   * Compares the parsed time with now plus the lead time, showing mOrderTimeErr and returning
   * false when it is earlier. With the default lead time and the clock at 10:00, 13:30 is rejected
   * and 14:30 accepted.
   */
  private boolean checkTime(String time) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.SECOND, getSepSec());
    long t = TimeUtils.parseTime(time, "yyyy-MM-dd HH:mm");
    boolean res = true;
    if (t < calendar.getTimeInMillis()) {
      T.show(this, mOrderTimeErr);
      res = false;
    }
    return res;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_commit:
        commitData();
        break;
      case R.id.tv_time:
        // Any exception while building the pickers is logged instead of crashing.
        try {
          selTime();
        } catch (Exception e) {
          L.e(e);
        }
        break;
    }
  }

  private void selTime() {
    Calendar c = Calendar.getInstance();
    // The date picker opens on the date reached after the lead time.
    c.add(Calendar.SECOND, getSepSec());
    final DatePickerDialog dateDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar,
        new DatePickerDialog.OnDateSetListener() {

          @Override
          public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            stringBuilder = new StringBuffer("");
            // DatePicker months start at 0, hence month + 1, so month value 0 is written as 01.
            stringBuilder.append(String.format("%d-%02d-%02d ", year, month + 1, dayOfMonth));

            // The time picker starts at the current hour and minute, not shifted by the lead time.
            Calendar time = Calendar.getInstance();
            TimePickerDialog timeDialog = new TimePickerDialog(OrderAddActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar,
                new TimePickerDialog.OnTimeSetListener() {

                  @Override
                  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    stringBuilder.append(String.format("%02d:%02d", hourOfDay, minute));

                    // A rejected time leaves the previous text in the field.
                    if (checkTime(stringBuilder.toString())) {
                      mViewFinder.setText(R.id.tv_time, stringBuilder);
                    }
                  }
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true);
            timeDialog.setTitle("请选择时间");
            timeDialog.show();
          }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    dateDialog.setTitle("请选择日期");
    // A minimum one second before now keeps today selectable and blocks earlier days. The lead
    // time itself is checked only by checkTime.
    dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    dateDialog.show();
  }

  private void commitData() {
    if (!NetUtils.isConnected(this)) {
      T.show(this, R.string.msg_err_net);
    } else {
      EditText et = mViewFinder.find(R.id.et_content);
      // Content must be at least 5 characters.
      if (et.getText().length() < 5) {
        T.show(this, R.string.msg_order_content);
      } else {
        TextView tv = mViewFinder.find(R.id.tv_time);
        if (tv.getText().length() <= 0) {
          T.show(this, R.string.msg_order_time);
        } else if (checkTime(tv.getText().toString())) {
          long time = TimeUtils.parseTime(tv.getText().toString(), "yyyy-MM-dd HH:mm");

          Map<String, String> paramsMap = new HashMap<>();
          paramsMap.put("content", et.getText().toString());
          // push_at is sent as epoch milliseconds in string form.
          paramsMap.put("push_at", String.valueOf(time));

          LoadingDialog.show(this);

          executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/order/add",
              OrderResult.class, paramsMap, responseListener(), errorListener()));
        }
      }
    }
  }

  private Response.Listener<OrderResult> responseListener() {
    return new Response.Listener<OrderResult>() {
      @Override
      public void onResponse(OrderResult result) {
        LoadingDialog.close();
        if (result.isOk()) {
          // This activity is not finished here; only MainActivity is started.
          startActivity(MainActivity.class);
        } else {
          T.show(OrderAddActivity.this.getActivity(), result.getMsg());
        }
      }
    };
  }

  @Override
  protected Response.ErrorListener errorListener() {
    return new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        T.show(OrderAddActivity.this.getActivity(), R.string.msg_err_add);
        LoadingDialog.close();
      }
    };
  }
}
