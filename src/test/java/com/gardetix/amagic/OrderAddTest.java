/*
 * Checks the add-order screen: local refusals for too-short content and a too-soon time, and a
 * valid order that is posted to the server and then routes to main. setUp signs in, fetches the
 * config from app/init directly and stores it, and only then builds the screen. That order matters
 * because the screen reads its hint and error texts from the stored config.
 */
package com.gardetix.amagic;

import static com.gardetix.amagic.TestEnv.lastToast;
import static com.gardetix.amagic.TestEnv.nextStarted;
import static com.gardetix.amagic.TestEnv.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.activity.OrderAddActivity;
import com.gardetix.amagic.model.ConfigInfo;
import com.gardetix.amagic.model.result.ConfigResult;
import com.gardetix.amagic.model.result.OrderListResult;
import com.quavavel.libs.utils.SPUtils;
import com.quavavel.libs.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderAddTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The config as the server returned it; the expected hint and time-error texts come from it.
	 */
	private ConfigInfo config;
	private OrderAddActivity add;

	@Before
	public void setUp() throws Exception {
		TestEnv.login();
		config = TestEnv.api("app/init", ConfigResult.class).data;
		SPUtils.setObject(app, config);
		add = Robolectric.buildActivity(OrderAddActivity.class).setup().get();
	}

	/**
	 * Fills the content box and presses commit, which makes the screen validate the text and the
	 * time.
	 */
	private void commit(String content) {
		((EditText) add.findViewById(R.id.et_content)).setText(content);
		add.findViewById(R.id.btn_commit).performClick();
	}

	@Test
	public void shortContentOrTooSoonIsRefusedHere() {
		assertEquals(config.order_hint, ((EditText) add.findViewById(R.id.et_content)).getHint().toString());
		// Two characters are refused with a local string, before any network call.
		commit("太短");
		assertEquals(app.getString(R.string.msg_order_content), lastToast());

		((TextView) add.findViewById(R.id.tv_time)).setText(TimeUtils.getTime(System.currentTimeMillis() + 60000));
		// A time one minute ahead is refused with the server-provided order_time_err text rather
		// than a local string.
		commit("帮我写一首诗");
		assertEquals(config.order_time_err, lastToast());
		// Neither refusal starts a screen.
		assertNull(nextStarted());
	}

	@Test
	public void aGoodOrderIsPostedAndMainOpens() throws Exception {
		commit("帮我写一首诗");
		assertEquals(MainActivity.class.getName(), waitStarted().getComponent().getClassName());
		// The history is read back as another client would; the new user's first entry must be the
		// posted content.
		OrderListResult history = TestEnv.api("order/history", OrderListResult.class, "accessToken", TestEnv.token());
		assertEquals("帮我写一首诗", history.data.get(0).content);
	}
}
