// Plain stand-in for Fresco's image pipeline, which nothing here draws with: initialize does
// nothing.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	public static void initialize(Context context) {
	}
}
