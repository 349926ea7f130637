/*
 * Home screen that picks what to show from the server's list of unread orders. If the first order
 * is answered, it is passed to OrderUnreadListActivity and this activity closes. A first order
 * still waiting shows OrderWaitFragment, and an empty list shows OrderAddFragment. loadData runs
 * on create, on each new intent, and silently on the EVENT_ORDER_WAIT_OK event from EventBus. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. mCurrFragment records
 * what setFragment last placed, so a waiting order does not rebuild the wait fragment.
 */
package com.gardetix.amagic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardetix.amagic.R;
import com.gardetix.amagic.dialog.LoadingDialog;
import com.gardetix.amagic.fragment.OrderAddFragment;
import com.gardetix.amagic.fragment.OrderWaitFragment;
import com.gardetix.amagic.model.EventInfo;
import com.gardetix.amagic.model.result.OrderListResult;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.utils.NetUtils;
import com.quavavel.libs.utils.T;
import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {
  private Fragment mCurrFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setSwipeBackEnable(false);

    EventBus.getDefault().register(this);

    loadData(false);
  }

  @Override
  public void onCreateCustomToolBar(Toolbar toolbar) {
    super.onCreateCustomToolBar(toolbar);
    toolbar.showOverflowMenu();
    toolbar.setNavigationIcon(null);
    getLayoutInflater().inflate(R.layout.layout_main_toolbar, toolbar);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An existing instance that receives a new intent reloads the order state with the loading
    // dialog.
    loadData(false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag = false;
    if (item.getItemId() == R.id.action_history) {
      startActivity(OrderHistoryListActivity.class);
      flag = true;
    } else {
      flag = super.onOptionsItemSelected(item);
    }
    return flag;
  }

  /**
   * silence true skips the loading dialog. When offline, only a toast is shown and the current
   * fragment stays.
   */
  private void loadData(final boolean silence) {
    if (!NetUtils.isConnected(this)) {
      T.show(this, R.string.msg_err_net);
    } else {
      if (!silence)
        LoadingDialog.show(this);
      executeRequest(new GsonRequest<>("https://www.order-api.example/magic/api/v1/order/unread",
          OrderListResult.class, responseListener(), errorListener()));
    }
  }

  private Response.Listener<OrderListResult> responseListener() {
    return new Response.Listener<OrderListResult>() {
      @Override
      public void onResponse(OrderListResult result) {
        LoadingDialog.close();
        if (result.isOk()) {
          if (result.data != null && result.data.size() > 0) {
            // Only the first entry of the list is inspected.
            if (result.data.get(0).is_answer) {
              Intent intent = new Intent(MainActivity.this, OrderUnreadListActivity.class);
              intent.putExtra("data", result.data.get(0));
              MainActivity.this.startActivity(intent);
              MainActivity.this.finish();
            } else {
              // An existing wait fragment is kept as is, so it is not rebuilt with the newer order
              // data.
              if (!(mCurrFragment instanceof OrderWaitFragment)) {
                setFragment(OrderWaitFragment.newInstance(result.data.get(0)));
              }
            }
          } else {
            // A null or empty list always replaces the container with a new add fragment, even if
            // one is already shown.
            setFragment(OrderAddFragment.newInstance());
          }
        } else {
          T.show(MainActivity.this.getActivity(), result.getMsg());
        }
      }
    };
  }

  @Override
  protected Response.ErrorListener errorListener() {
    return new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // On a network error only a toast is shown; the current fragment is left in place.
        T.show(MainActivity.this.getActivity(), R.string.msg_err_load);
        LoadingDialog.close();
      }
    };
  }

  private void setFragment(Fragment contentFragment) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.fl_container, contentFragment);
    transaction.commit();
    // Recorded right after commit, which runs asynchronously, so this is the requested fragment
    // and not necessarily the one attached yet.
    mCurrFragment = contentFragment;
  }

  /**
   * greenrobot EventBus calls onEventMainThread on the main thread. Events with an empty method
   * are ignored.
   */
  public void onEventMainThread(EventInfo event) {
    if (!TextUtils.isEmpty(event.method)) {
      if (event.method.equals(EventInfo.EVENT_ORDER_WAIT_OK)) {
        loadData(true);
      }
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
