package com.gardetix.amagic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gardetix.amagic.model.OrderInfo;
import com.gardetix.amagic.model.UserInfo;
import com.gardetix.amagic.model.result.OrderResult;
import com.gardetix.amagic.model.result.UserResult;
import com.google.gson.Gson;
import com.quavavel.libs.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import orderapi.OrderApiServer;

/** The order API stand-in, shared by all tests, and waiting on the main looper. */
public class TestEnv {

	private static final int PORT = Integer.getInteger("test.proxy.port", 18089);
	private static OrderApiServer sServer;

	public static synchronized OrderApiServer server() throws Exception {
		if (sServer == null)
			sServer = new OrderApiServer(PORT);
		return sServer;
	}

	/** Runs the main looper until the condition holds; 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; last toast: " + lastToast());
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Calls the order API directly, as another client would. */
	public static <T> T api(String path, Class<T> cls, String... keyValues) throws Exception {
		server();
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2)
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL("https://www.order-api.example/magic/api/v1/" + path).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new Gson().fromJson(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8), cls);
	}

	/** Signs a new user in and stores it, as LaunchActivity does. */
	public static UserInfo login() throws Exception {
		UserInfo user = api("user/sign", UserResult.class, "openid", UUID.randomUUID().toString()).data;
		SPUtils.setObject(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** An order of the stored user, wished for the given seconds ahead. */
	public static OrderInfo addOrder(String content, long secondsAhead) throws Exception {
		return api("order/add", OrderResult.class, "accessToken", token(), "content", content,
				"push_at", String.valueOf(System.currentTimeMillis() + secondsAhead * 1000)).data;
	}

	/** Waits for the next activity that is started, and takes it. */
	public static Intent waitStarted() throws InterruptedException {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	public static String token() {
		return SPUtils.getObject(RuntimeEnvironment.getApplication(), UserInfo.class).accessToken;
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
