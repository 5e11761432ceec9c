/*
 * Stand-in for the Flurry SDK's event store that LaunchInMarketRunnable reports to: keeps each event.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

final class EventLog {

	final List<j> events = new ArrayList<j>();

	void a(j event) {
		events.add(event);
	}
}
