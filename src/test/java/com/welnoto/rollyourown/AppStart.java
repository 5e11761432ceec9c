/*
 * Builds whatever activity the launch intent names, so the run follows the manifest's launcher. It
 * then waits for the main screen the app starts and prints its list and dialog twice: once when it
 * opens and once when it starts again after its downloads.
 */
package com.welnoto.rollyourown;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.welnoto.rollyourown.activity.RollYourOwnActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a fresh install under Robolectric, against the content server stand-in with
 * the sample content, and prints what the main screen shows. Run by the README, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.resetApp();
		ContentServer server = new ContentServer(TestSupport.SAMPLE_CONTENT, "1.0");
		server.serveApp();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup();
		print("opened", TestSupport.start(RollYourOwnActivity.class, TestSupport.nextStarted(10000)));
		// Waits up to 60 seconds, because the next start comes only after the served packages are
		// downloaded and unpacked.
		print("reopened after the downloads", TestSupport.start(RollYourOwnActivity.class, TestSupport.nextStarted(60000)));
		server.stop();
	}

	private static void print(String when, RollYourOwnActivity screen) {
		StringBuilder shown = new StringBuilder("Main screen, " + when + ":");
		for (String title : TestSupport.titles(screen)) {
			shown.append("\n  ").append(title);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog prints as none, the same as a missing one.
		shown.append("\n  dialog: ").append(dialog == null || !dialog.isShowing() ? "none"
				: shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
		System.out.println(shown);
	}
}
