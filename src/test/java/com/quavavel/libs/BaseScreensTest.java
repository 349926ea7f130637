/*
 * Checks behaviour the base screens share: swipe-to-close from the left edge, which main turns
 * off; the toolbar up button; and whether the detail web view loads links itself or hands them to
 * a VIEW intent.
 */
package com.quavavel.libs;

import static com.gardetix.amagic.TestEnv.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.activity.OrderDetailActivity;
import com.gardetix.amagic.model.AnswerInfo;
import com.gardetix.amagic.model.ScoreInfo;
import com.quavavel.libs.platform.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	/**
	 * Sends a down at fromX and an up at toX 100 ms later, both at y=200, with no moves between,
	 * so the close decision rests on these two points alone.
	 */
	private static void swipe(Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void aSwipeFromTheLeftEdgeClosesUnlessDisabled() {
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// A swipe that starts mid-screen does not close, even though it ends at the right edge.
		swipe(feedback, width / 2f, width);
		assertFalse(feedback.isFinishing());
		// Starting at x=2 and ending at 60% of the width counts as an edge swipe and closes.
		swipe(feedback, 2, width * 0.6f);
		assertTrue(feedback.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same gesture on main leaves it open, because swipe-to-close is off there.
		swipe(main, 2, width * 0.6f);
		assertFalse(main.isFinishing());
	}

	@Test
	public void theToolbarsUpButtonCloses() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		ViewGroup content = feedback.findViewById(android.R.id.content);
		// The toolbar is taken as the first child of the content's first child; the up button is
		// any ImageButton inside it.
		Toolbar toolbar = (Toolbar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof ImageButton)
				child.performClick();
		}
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void linksOpenInsideOrOutsideAsJumpOutSays() {
		ScoreInfo score = new ScoreInfo();
		score.answer = new AnswerInfo();
		score.answer.url = "http://www.order-api.example/answer/1";
		// The detail screen is built from a score whose answer has a URL, plus an "id" extra.
		Intent intent = new Intent().putExtra("data", score).putExtra("id", "o1");
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		WebView webView = detail.findViewById(R.id.web_view);

		// Calls the web view client directly, the same way a tapped link would.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.order-api.example/answer/2");
		// With jump-out off, the link loads in the same web view.
		assertEquals("http://www.order-api.example/answer/2", shadowOf(webView).getLastLoadedUrl());

		// After setJumpOut(true), the same call starts an ACTION_VIEW intent for the URL instead.
		detail.setJumpOut(true);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.order-api.example/answer/3");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.order-api.example/answer/3", view.getDataString());
	}
}
