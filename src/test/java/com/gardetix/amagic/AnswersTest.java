/*
 * Robolectric tests for answering orders. Before each test the user logs in through TestEnv, and
 * an order is added with two answers: a good one, then one marked bad. That order is read back
 * from the order/unread API. The tests cover the unread answers list, scoring through the detail
 * screen's dialog, scoring a bad answer, and an answer that is already scored.
 */
package com.gardetix.amagic;

import static com.gardetix.amagic.TestEnv.lastToast;
import static com.gardetix.amagic.TestEnv.nextStarted;
import static com.gardetix.amagic.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.activity.OrderDetailActivity;
import com.gardetix.amagic.activity.OrderUnreadListActivity;
import com.gardetix.amagic.model.OrderInfo;
import com.gardetix.amagic.model.ScoreInfo;
import com.gardetix.amagic.model.result.OrderListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import orderapi.OrderApiServer;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest {

	private OrderInfo order;

	@Before
	public void setUp() throws Exception {
		TestEnv.login();
		// The returned _id ties the two answers below to this order.
		String id = TestEnv.addOrder("帮我写一首诗", OrderApiServer.ORDER_DELAY + 60)._id;
		TestEnv.server().addAnswer(id, "http://www.order-api.example/answer/good", false);
		// The true flag on this second answer is what scores.get(1).answer.is_bad holds in the
		// tests.
		TestEnv.server().addAnswer(id, "http://www.order-api.example/answer/bad", true);
		order = unread();
	}

	private static OrderInfo unread() throws Exception {
		// Asks the API for the user's unread orders with the current token; null means none are
		// left, which the scoring test expects once both answers are scored.
		OrderListResult result = TestEnv.api("order/unread", OrderListResult.class, "accessToken", TestEnv.token());
		return result.data.isEmpty() ? null : result.data.get(0);
	}

	private OrderDetailActivity detail(ScoreInfo score) {
		// Builds the same extras that OrderUnreadListActivity.onItemClick sends, so the detail
		// screen is tested without the list.
		Intent intent = new Intent().putExtra("data", score).putExtra("id", order._id);
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	@Test
	public void answersListOpensDetailAndReturnsToMainOnceScored() throws Exception {
		Intent intent = new Intent().putExtra("data", order);
		OrderUnreadListActivity list = Robolectric.buildActivity(OrderUnreadListActivity.class, intent).setup().get();
		assertEquals("帮我写一首诗", ((TextView) list.findViewById(R.id.tv_order)).getText().toString());
		ListView listView = list.findViewById(R.id.lv_list);
		// One row per score, so 2 for the two answers.
		assertEquals(2, listView.getAdapter().getCount());

		// Row 1 is the second answer, the one marked bad.
		shadowOf(listView).performItemClick(1);
		Intent started = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(order._id, started.getStringExtra("id"));
		assertTrue(((ScoreInfo) started.getParcelableExtra("data")).answer.is_bad);

		// Delivering RESULT_OK for the detail request makes the list start MainActivity and
		// finish.
		shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void scoringThroughTheDialogAndABadAnswerAtOnce() throws Exception {
		OrderDetailActivity good = detail(order.scores.get(0));
		assertEquals("http://www.order-api.example/answer/good", shadowOf((WebView) good.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Back on an unscored answer opens the score dialog and doesn't close the screen at once.
		good.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.score_good).performClick();
		// Scoring completes through a server request, so the test waits until the activity
		// finishes.
		waitFor(good::isFinishing);
		assertEquals("评价成功!", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(good).getResultCode());
		// The server's copy now shows score 3 for the first answer, the value the good button
		// gives.
		assertEquals(3, unread().scores.get(0).score);

		OrderDetailActivity bad = detail(order.scores.get(1));
		// For the bad answer, Back alone scores it and finishes with RESULT_OK, with no dialog
		// click.
		bad.onBackPressed();
		waitFor(bad::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bad).getResultCode());
		// With both answers scored, the order is no longer listed as unread.
		assertNull(unread());
	}

	@Test
	public void aScoredAnswerClosesWithoutScoringAgain() {
		ScoreInfo scored = order.scores.get(0);
		// Set only on the local copy, so the parceled ScoreInfo counts as scored.
		scored.score = 1;
		OrderDetailActivity detail = detail(scored);
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		// RESULT_CANCELED means nothing was scored, so OrderUnreadListActivity would stay open.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}
}
