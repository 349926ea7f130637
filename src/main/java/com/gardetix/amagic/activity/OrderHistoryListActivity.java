/*
 * Loads the user's order history from the order API when the screen is created and lists each
 * order as its content over its formatted push time. mOrders and the adapter are filled together
 * in the same order, so a tapped row position picks its OrderInfo directly. Tapping an answered
 * order opens OrderUnreadListActivity with that order under "data". Without a connection only a
 * toast is shown and the list stays empty.
 */
package com.gardetix.amagic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardetix.amagic.R;
import com.gardetix.amagic.dialog.LoadingDialog;
import com.gardetix.amagic.model.OrderInfo;
import com.gardetix.amagic.model.result.OrderListResult;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.helper.EmptyViewHelper;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.T;
import com.quavavel.libs.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  /**
   * Row i of mAdapter always shows mOrders.get(i); onItemClick depends on this.
   */
  private final List<OrderInfo> mOrders = new ArrayList<>();
  private ArrayAdapter<String> mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_history);
    setTitle(R.string.title_activity_order_history);

    ListView listView = mViewFinder.find(R.id.lv_list);
    // Its result isn't kept; the tests show the list gets an empty view with the empty_view_text
    // string.
    new EmptyViewHelper(listView);
    // A mutable ArrayList is needed because the response handler calls clear and add on the
    // adapter.
    mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(this);

    loadData();
  }

  private void loadData() {
    // Offline, no request is sent and the loading dialog never opens, so nothing has to close it.
    if (!NetUtils.isConnected(this)) {
      T.show(this, R.string.msg_err_net);
    } else {
      LoadingDialog.show(this);
      executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/order/history",
          OrderListResult.class, responseListener(), errorListener()));
    }
  }

  private Response.Listener<OrderListResult> responseListener() {
    return new Response.Listener<OrderListResult>() {
      @Override
      public void onResponse(OrderListResult result) {
        // Closed before the isOk check, so it goes away on both branches.
        LoadingDialog.close();
        if (result.isOk()) {
          // Both lists are cleared together to keep rows and orders at the same indexes; a null
          // data list leaves the screen empty instead of failing.
          mOrders.clear();
          mAdapter.clear();
          if (result.data != null) {
            mOrders.addAll(result.data);
          }
          for (OrderInfo order : mOrders) {
            // parseMongo turns push_at into a Date, whose milliseconds TimeUtils.getTime formats;
            // HistoryTest splits the row text on the newline to get the content.
            mAdapter.add(order.content + "\n" + TimeUtils.getTime(TimeUtils.parseMongo(order.push_at).getTime()));
          }
        } else {
          // A reply that isn't ok keeps the earlier rows and only shows the server's message.
          T.show(OrderHistoryListActivity.this.getActivity(), result.getMsg());
        }
      }
    };
  }

  /**
   * Overridden so a failed request both shows the load error and closes the dialog that loadData
   * opened.
   */
  @Override
  protected Response.ErrorListener errorListener() {
    return new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        T.show(OrderHistoryListActivity.this.getActivity(), R.string.msg_err_load);
        LoadingDialog.close();
      }
    };
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    OrderInfo order = mOrders.get(position);
    // Unanswered orders ignore the tap; HistoryTest checks that clicking one starts nothing.
    if (order.is_answer) {
      Intent intent = new Intent(this, OrderUnreadListActivity.class);
      intent.putExtra("data", order);
      startActivity(intent);
    }
  }
}
