/*
 * Stand-in for the Flurry SDK's agent as LaunchInMarketRunnable calls it: opens a market URL,
 * names the session and keeps the last reported error.
 */
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class q {

	static String a = "FlurryAgent";

	private final String sessionId;
	String reportedError;

	q(String sessionId) {
		this.sessionId = sessionId;
	}

	static void access$600(q agent, Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	String i() {
		return sessionId;
	}

	void e(String message) {
		reportedError = message;
	}
}
