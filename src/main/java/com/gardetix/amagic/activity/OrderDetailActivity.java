/*
 * Web page showing an order's answer, loaded from the ScoreInfo passed as "data", with the order
 * id passed as "id". The page finishes at once if either is missing. Leaving through back or the
 * home button goes through judge. An answer already scored just closes. An answer flagged is_bad
 * is scored 2 automatically. Otherwise a dialog offers three ratings. doScore posts the answer id,
 * order id and score. On success it dismisses the dialog, sets RESULT_OK and finishes; on failure
 * the page stays open.
 */
package com.gardetix.amagic.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardetix.amagic.R;
import com.gardetix.amagic.dialog.LoadingDialog;
import com.gardetix.amagic.model.ScoreInfo;
import com.quavavel.libs.activity.WebActivity;
import com.quavavel.libs.base.BaseResult;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.utils.L;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.T;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends WebActivity implements View.OnClickListener {
  private ScoreInfo mScoreInfo;
  private String mOrderId;
  private AlertDialog mScoreDialog;

  @Override
  protected void initView() {
    setJumpOut(false);

    mScoreInfo = getIntent().getParcelableExtra("data");
    mOrderId = getIntent().getStringExtra("id");

    if (mScoreInfo == null || TextUtils.isEmpty(mOrderId)) {
      finish();
    } else {
      setTitle(R.string.title_activity_order_detail);
      loadUrl(mScoreInfo.answer.url);
    }
  }

  private void judge() {
    if (mScoreInfo.isScored()) {
      finish();
    } else {
      if (mScoreInfo.answer.is_bad) {
        // The automatic score skips the dialog and also skips the network check that onClick
        // makes.
        doScore(2);
      } else {
        try {
          final AlertDialog dialog = new AlertDialog.Builder(this).create();
          mScoreDialog = dialog;
          dialog.show();
          dialog.setContentView(R.layout.dialog_score);
          dialog.setTitle(R.string.score_title);

          dialog.getWindow().findViewById(R.id.score_good).setOnClickListener(this);
          dialog.getWindow().findViewById(R.id.score_not_good).setOnClickListener(this);
          dialog.getWindow().findViewById(R.id.score_normal).setOnClickListener(this);
        } catch (Exception e) {
          L.e(e);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back closes the page only through judge.
    judge();
  }

  @Override
  public void onClick(View view) {
    if (!NetUtils.isConnected(this)) {
      T.show(this, R.string.msg_err_net);
    } else {
      // The three buttons map to scores 3, 2 and 1; any other view returns without scoring.
      int scoreVal;
      switch (view.getId()) {
        case R.id.score_good:
          scoreVal = 3;
          break;
        case R.id.score_normal:
          scoreVal = 2;
          break;
        case R.id.score_not_good:
          scoreVal = 1;
          break;
        default:
          return;
      }
      doScore(scoreVal);
    }
  }

  private void doScore(int scoreVal) {
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("answer_id", mScoreInfo.answer._id);
    paramsMap.put("order_id", mOrderId);
    paramsMap.put("score", String.valueOf(scoreVal));

    LoadingDialog.show(this);

    executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/answer/judge", BaseResult.class,
        paramsMap, responseListener(), errorListener()));
  }

  private Response.Listener<BaseResult> responseListener() {
    return new Response.Listener<BaseResult>() {
      @Override
      public void onResponse(BaseResult result) {
        LoadingDialog.close();
        if (result.isOk()) {
          // The success toast appears only for a score the user chose, not for the automatic one.
          if (!mScoreInfo.answer.is_bad) {
            T.show(OrderDetailActivity.this.getActivity(), "评价成功!");
          }
          if (mScoreDialog != null)
            mScoreDialog.dismiss();
          setResult(RESULT_OK);
          finish();
        } else {
          // On a failed reply the rating dialog stays open, so the user can pick again.
          T.show(OrderDetailActivity.this.getActivity(), result.getMsg());
        }
      }
    };
  }

  @Override
  protected Response.ErrorListener errorListener() {
    return new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        T.show(OrderDetailActivity.this.getActivity(), R.string.msg_err_score);
        LoadingDialog.close();
      }
    };
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean res;

    // The toolbar home button takes the same path as back.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      res = true;
    } else {
      res = super.onOptionsItemSelected(item);
    }

    return res;
  }
}
