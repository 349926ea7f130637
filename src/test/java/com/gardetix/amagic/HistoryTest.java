/*
 * Robolectric tests for OrderHistoryListActivity against the test order server after
 * TestEnv.login. One test adds an answered and an unanswered order, then checks their order, their
 * content and which rows open. The other checks that the empty view shows when there are no
 * orders.
 */
package com.gardetix.amagic;

import static com.gardetix.amagic.TestEnv.nextStarted;
import static com.gardetix.amagic.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetix.amagic.activity.OrderHistoryListActivity;
import com.gardetix.amagic.activity.OrderUnreadListActivity;
import com.gardetix.amagic.model.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import orderapi.OrderApiServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.login();
	}

	@Test
	public void ordersAreListedNewestFirstAndAnsweredOnesOpen() throws Exception {
		OrderInfo answered = TestEnv.addOrder("第一个需求内容", OrderApiServer.ORDER_DELAY + 60);
		TestEnv.server().addAnswer(answered._id, "http://www.order-api.example/answer/1", false);
		// Added second, so the test expects it as the first row.
		TestEnv.addOrder("第二个需求内容", OrderApiServer.ORDER_DELAY + 60);

		OrderHistoryListActivity history = Robolectric.buildActivity(OrderHistoryListActivity.class).setup().get();
		ListView listView = history.findViewById(R.id.lv_list);
		// Rows arrive through a network request, so the test waits until both are there.
		waitFor(() -> listView.getAdapter().getCount() == 2);
		// Once rows are present, the empty view is hidden.
		assertEquals(View.GONE, listView.getEmptyView().getVisibility());
		// Each row is the content, a newline, then the time, so the first part is the content.
		assertEquals("第二个需求内容", listView.getAdapter().getItem(0).toString().split("\n")[0]);

		// Row 0 is the unanswered order, so nothing starts; row 1 is the answered one, which opens
		// its answers.
		shadowOf(listView).performItemClick(0);
		assertNull(nextStarted());
		shadowOf(listView).performItemClick(1);
		assertEquals(OrderUnreadListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutOrdersTheEmptyViewShows() {
		// No orders are added, so the list stays empty and its empty view stays visible.
		OrderHistoryListActivity history = Robolectric.buildActivity(OrderHistoryListActivity.class).setup().get();
		ListView listView = history.findViewById(R.id.lv_list);
		TextView empty = (TextView) listView.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(history.getString(R.string.empty_view_text), empty.getText().toString());
	}
}
