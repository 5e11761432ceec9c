/*
 * Stand-in for the Flurry SDK's logger: writes through android.util.Log.
 */
package com.flurry.android;

import android.util.Log;

final class ah {

	static int d(String tag, String message) {
		return Log.d(tag, message);
	}
}
