/*
 * Drives the app's launch flow under Robolectric against the order API server that TestEnv starts.
 * A first launch signs a user in, stores the user and the config from app/init, and routes to the
 * guide. Pressing start on the guide clears the first-run flag and opens main, so a second launch
 * in the same test goes straight to main. The other tests check that an offline launch stays put
 * with an error toast, and that the application starts without the phone-state permission.
 */
package com.gardetix.amagic;

import static com.gardetix.amagic.TestEnv.lastToast;
import static com.gardetix.amagic.TestEnv.nextStarted;
import static com.gardetix.amagic.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.avos.avoscloud.AVInstallation;
import com.gardetix.amagic.activity.GuideActivity;
import com.gardetix.amagic.activity.LaunchActivity;
import com.gardetix.amagic.activity.MainActivity;
import com.gardetix.amagic.model.ConfigInfo;
import com.gardetix.amagic.model.UserInfo;
import com.quavavel.libs.helper.HttpCommParams;
import com.quavavel.libs.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import orderapi.OrderApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// server() creates the shared server only once, so the sign-in and init calls made during
		// launch always have something to answer.
		TestEnv.server();
	}

	@Test
	public void firstRunSignsInAndGuidesToMain() throws Exception {
		assertTrue(app instanceof MagicApp);
		assertTrue(HttpCommParams.getKeyList().containsAll(Arrays.asList("accessToken", "dt", "platform", "lat", "lag", "city", "addr")));

		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		// Sign-in happens asynchronously; waitFor keeps running the main looper until a user is
		// stored, for up to 10 seconds.
		waitFor(() -> UserInfo.isLogin(app));
		// Advances 2 seconds of looper time so that any delayed move off the launch screen fires
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(launch.get().isFinishing());
		UserInfo user = SPUtils.getObject(app, UserInfo.class);
		// The push installation must carry the signed-in user's id under "userid".
		assertEquals(user._id, AVInstallation.getCurrentInstallation().getString("userid"));
		// The config from app/init must be stored whole, with the server's order delay.
		assertEquals(OrderApiServer.ORDER_DELAY, SPUtils.getObject(app, ConfigInfo.class).order_delay);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_start).performClick();
		// The default of true is what a missing key reads as, so a false here proves the guide
		// wrote the key.
		assertFalse(SPUtils.getValue(app, "isfirst", true));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Now "isfirst" is false and a user is stored, so this launch must route to main rather
		// than the guide.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// waitStarted is used because the start may land after the 2-second idle.
		assertEquals(MainActivity.class.getName(), TestEnv.waitStarted().getComponent().getClassName());
	}

	@Test
	public void withoutNetworkNobodyIsSignedInAndLaunchStays() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, so the launch sign-in cannot
		// succeed.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(app.getString(R.string.msg_err_init), lastToast());
		assertNull(nextStarted());
		assertFalse(launch.get().isFinishing());
	}

	@Test
	public void theAppStartsWithoutThePhoneStateRight() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// onCreate runs again with the phone-state permission refused; the test passes if no
		// exception escapes.
		app.onCreate();
	}
}
