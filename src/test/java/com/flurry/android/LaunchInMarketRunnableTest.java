/*
 * Runs the runnable twice on one request. With a market URL, it must start one VIEW intent
 * carrying that URL, log one event of type 8 with the session id, and report nothing. With a null
 * URL, it must report and log the failure message, start nothing and add no event.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchInMarketRunnableTest {

	@Test
	public void opensTheMarketUrlAndRecordsEventEightOrReportsTheFailure() {
		Application context = RuntimeEnvironment.getApplication();
		EventLog events = new EventLog();
		q agent = new q("session-1");
		aj request = new aj("some.app", context, events, agent);

		new LaunchInMarketRunnable(request, "market://details?id=some.app").run();
		Intent opened = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=some.app", opened.getDataString());
		assertEquals(1, events.events.size());
		assertEquals(8, events.events.get(0).type);
		assertEquals("session-1", events.events.get(0).sessionId);
		assertNull(agent.reportedError);

		// The event count stays at 1 below, so the failed launch records no event.
		new LaunchInMarketRunnable(request, null).run();
		String message = "Unable to launch in app market: some.app";
		assertEquals(message, agent.reportedError);
		assertTrue(ShadowLog.getLogsForTag(q.a).stream().anyMatch(log -> log.msg.equals(message)));
		assertNull(shadowOf(context).getNextStartedActivity());
		assertEquals(1, events.events.size());
	}
}
