/*
 * Shows one order passed under "data" and lists its answers by number, each labelled scored or not
 * scored. Tapping row i opens OrderDetailActivity for scores.get(i) together with the order's _id,
 * started for a result. A RESULT_OK from it sends the user to MainActivity and closes this list;
 * with no order passed, the activity finishes at once.
 */
package com.gardetix.amagic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardetix.amagic.R;
import com.gardetix.amagic.model.OrderInfo;
import com.gardetix.amagic.model.ScoreInfo;
import com.quavavel.libs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderUnreadListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private static final int REQUEST_DETAIL = 1;
  private OrderInfo mOrderInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_unread_list);
    setTitle(R.string.title_activity_order_unread_list);

    mOrderInfo = getIntent().getParcelableExtra("data");
    // The return keeps the rest of onCreate from dereferencing the null order after finish.
    if (mOrderInfo == null) {
      finish();
      return;
    }
    mViewFinder.setText(R.id.tv_order, mOrderInfo.content);

    List<String> items = new ArrayList<>();
    for (int i = 0; i < mOrderInfo.scores.size(); i++) {
      ScoreInfo scoreInfo = mOrderInfo.scores.get(i);
      // The format argument is i + 1, so the first answer shows as number 1, while row i still
      // maps to scores.get(i) in onItemClick.
      items.add(getString(scoreInfo.isScored() ? R.string.answer_scored : R.string.answer_not_scored, i + 1));
    }
    ListView listView = mViewFinder.find(R.id.lv_list);
    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(this, OrderDetailActivity.class);
    intent.putExtra("data", mOrderInfo.scores.get(position));
    intent.putExtra("id", mOrderInfo._id);
    // Started for a result so onActivityResult learns whether the answer was scored; AnswersTest
    // shows RESULT_CANCELED when it was already scored.
    startActivityForResult(intent, REQUEST_DETAIL);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, such as backing out without scoring, leaves this list open.
    if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
      // Scored: MainActivity loads the unread order again.
      startActivity(MainActivity.class);
      finish();
    }
  }
}
