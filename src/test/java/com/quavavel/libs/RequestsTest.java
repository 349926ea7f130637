/*
 * Checks the GsonRequest and RequestManager layer. Requests add the common parameters, including
 * the stored token and the last known location, to GET URLs and POST bodies. Responses are parsed
 * with Gson into the requested class. Requests cancelled by tag deliver nothing, and a body that
 * cannot become the requested class arrives as ParseError.
 */
package com.quavavel.libs;

import static com.gardetix.amagic.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.gardetix.amagic.TestEnv;
import com.gardetix.amagic.model.UserInfo;
import com.gardetix.amagic.model.result.ConfigResult;
import com.quavavel.libs.base.BaseResult;
import com.quavavel.libs.helper.GsonRequest;
import com.quavavel.libs.helper.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import orderapi.OrderApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

	private static final String INIT = "https://www.order-api.example/magic/api/v1/app/init";
	/**
	 * Slot 0 receives the live request's outcome and slot 1 the cancelled one's; the lambdas write
	 * into an array because captured locals must be effectively final.
	 */
	private final Object[] result = new Object[2];

	@Test
	public void requestsCarryTheCommonParamsAndTheLastLocation() throws Exception {
		UserInfo user = TestEnv.login();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(31.5);
		location.setLongitude(121.25);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Idling after the simulated fix delivers it to any registered listener, so it becomes the
		// last known location.
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();

		// Without a params map the request is a GET, and the common parameters land in the query
		// string.
		Uri get = Uri.parse(new GsonRequest<>(INIT, BaseResult.class, null, null).getUrl());
		assertEquals(user.accessToken, get.getQueryParameter("accessToken"));
		assertEquals("31.5", get.getQueryParameter("lat"));
		assertEquals("121.25", get.getQueryParameter("lag"));
		assertEquals("1", get.getQueryParameter("dt"));

		// With a params map the request is a POST; the common parameters join the form-encoded
		// body.
		String post = new String(new GsonRequest<>(INIT, BaseResult.class, Collections.singletonMap("content", "x"), null, null).getBody());
		assertTrue(post, post.contains("content=x") && post.contains("accessToken=" + user.accessToken) && post.contains("lat=31.5"));
	}

	@Test
	public void theBodyIsParsedIntoTheClassAndCancelledRequestsDeliverNothing() throws Exception {
		TestEnv.server();
		// Tagged "cancelled" and cancelled at once; the second request uses this test as its tag,
		// so it is not affected.
		RequestManager.addRequest(new GsonRequest<>(INIT, ConfigResult.class, r -> result[1] = r, e -> result[1] = e), "cancelled");
		RequestManager.cancelAll("cancelled");
		RequestManager.addRequest(new GsonRequest<>(INIT, ConfigResult.class, r -> result[0] = r, e -> result[0] = e), this);
		waitFor(() -> result[0] != null);
		assertEquals(OrderApiServer.ORDER_DELAY, ((ConfigResult) result[0]).data.order_delay);
		// After the live request has completed, the cancelled one has still delivered nothing.
		assertNull(result[1]);

		result[0] = null;
		// A JSON object cannot be read by Gson as a String, so the error listener receives
		// ParseError.
		RequestManager.addRequest(new GsonRequest<>(INIT, String.class, r -> result[0] = r, e -> result[0] = e), this);
		waitFor(() -> result[0] != null);
		assertTrue(result[0] instanceof ParseError);
	}
}
