// Plain stand-in for Fresco's image pipeline, which nothing here draws with: initialize only
// keeps the application context.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}
}
