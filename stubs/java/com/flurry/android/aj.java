/*
 * Stand-in for the Flurry SDK's request to open an item in the app market, as
 * LaunchInMarketRunnable reads it: the item, the Context, the event log and the agent.
 */
package com.flurry.android;

import android.content.Context;

final class aj {

	String a;
	Context b;
	EventLog c;
	q d;

	aj(String item, Context context, EventLog events, q agent) {
		a = item;
		b = context;
		c = events;
		d = agent;
	}
}
