/*
 * Stand-in for the Flurry analytics SDK (not served in this form): takes the calls the app makes
 * and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onEvent(String eventId) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void logEvent(String eventId, boolean timed) {
	}

	public static void endTimedEvent(String eventId) {
	}
}
