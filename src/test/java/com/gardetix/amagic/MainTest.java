/*
 * Exercises how the main screen picks the fragment in its container. With no orders it shows the
 * add fragment. With a waiting order it shows the wait fragment, which counts down and then opens
 * the unread list for that order. Orders are created through TestEnv straight against the server,
 * so the screen finds them on its own load. The tests also check that a destroyed main screen
 * posts no EventInfo, and that a server refusal reaches a toast.
 */
package com.gardetix.amagic;

import static com.gardetix.amagic.TestEnv.lastToast;
import static com.gardetix.amagic.TestEnv.nextStarted;
import static com.gardetix.amagic.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.activity.OrderAddActivity;
import com.gardetix.amagic.activity.OrderHistoryListActivity;
import com.gardetix.amagic.activity.OrderUnreadListActivity;
import com.gardetix.amagic.fragment.OrderAddFragment;
import com.gardetix.amagic.fragment.OrderWaitFragment;
import com.gardetix.amagic.model.EventInfo;
import com.gardetix.amagic.model.OrderInfo;
import com.gardetix.amagic.model.UserInfo;
import com.quavavel.libs.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import orderapi.OrderApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Whatever fragment sits in fl_container is the one main chose to show.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.fl_container);
	}

	@Test
	public void withoutOrdersTheAddFragmentOpensOrderAdd() throws Exception {
		TestEnv.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment is chosen after an asynchronous load, so the test waits instead of
		// asserting at once.
		waitFor(() -> shown(main) instanceof OrderAddFragment);
		main.findViewById(R.id.iv_add).performClick();
		assertEquals(OrderAddActivity.class.getName(), nextStarted().getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.action_history);
		assertEquals(OrderHistoryListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aWaitingOrderCountsDownThenReloadsIntoItsAnswers() throws Exception {
		TestEnv.login();
		// push_at is ORDER_DELAY + 60 seconds after now, so the order is still waiting when main
		// loads.
		OrderInfo order = TestEnv.addOrder("帮我写一首诗", OrderApiServer.ORDER_DELAY + 60);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shown(main) instanceof OrderWaitFragment);
		assertEquals("帮我写一首诗", ((TextView) main.findViewById(R.id.tv_order)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView countdown = main.findViewById(R.id.tv_countdown);
		// The pattern accepts minutes 10 through 19 with any two-digit seconds, so the countdown
		// must already be formatted as mm:ss.
		assertTrue(countdown.getText().toString().matches("00:1\\d:\\d\\d"));

		// The answer is added before the clock runs out, so the reload that follows the countdown
		// can find it.
		TestEnv.server().addAnswer(order._id, "http://www.order-api.example/answer/1", false);
		// Advances looper time to the full ORDER_DELAY + 60 seconds, which passes push_at and lets
		// the countdown reach zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(OrderApiServer.ORDER_DELAY + 60));
		// At zero the countdown shows the hold-on string instead of a time.
		assertEquals(main.getString(R.string.wait_plan_hold_on), countdown.getText().toString());
		Intent intent = TestEnv.waitStarted();
		assertEquals(OrderUnreadListActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent carries the order as a parcelable "data" extra with the same id.
		assertEquals(order._id, ((OrderInfo) intent.getParcelableExtra("data"))._id);
		assertTrue(main.isFinishing());
	}

	/**
	 * Set by onEvent only while this test is registered on the default EventBus.
	 */
	private boolean mEventPosted;

	/**
	 * This EventBus calls public methods named onEvent by parameter type, so a registered test
	 * object receives every EventInfo posted.
	 */
	public void onEvent(EventInfo event) {
		mEventPosted = true;
	}

	@Test
	public void aWaitingOrderLeftBeforeItsTimePostsNothing() throws Exception {
		TestEnv.login();
		TestEnv.addOrder("帮我写一首诗", OrderApiServer.ORDER_DELAY + 60);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shown(main.get()) instanceof OrderWaitFragment);
		// Main is destroyed before its countdown ends. Registering only afterwards means that only
		// a post from a timer outliving the screen would set the flag.
		main.pause().stop().destroy();
		EventBus.getDefault().register(this);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(OrderApiServer.ORDER_DELAY + 60));
		EventBus.getDefault().unregister(this);
		assertFalse(mEventPosted);
	}

	@Test
	public void aRefusedCallShowsTheServersMessage() throws Exception {
		UserInfo stranger = new UserInfo();
		stranger.accessToken = "unknown";
		SPUtils.setObject(RuntimeEnvironment.getApplication(), stranger);
		Robolectric.buildActivity(MainActivity.class).setup();
		// The token "unknown" matches no user on the server; the server's refusal text must reach
		// a toast unchanged.
		waitFor(() -> "请先登录".equals(lastToast()));
	}
}
