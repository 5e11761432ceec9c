/*
 * Each test starts with a reset app, a server offering Pyro 1.0, Tulip already unpacked and
 * recorded as downloaded, and no network. Tests then set the network state or a URL in Constant
 * and open the main screen from a real launch. They answer its dialogs through the latest
 * AlertDialog and assert the listed titles, the stored statuses and which activity starts next.
 */
package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.children;
import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.opens;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.threadsOf;
import static com.welnoto.rollyourown.TestSupport.titles;
import static com.welnoto.rollyourown.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/** The main screen with Tulip downloaded and Pyro newly served: connection, update and reset dialogs, tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		File served = Files.createTempDirectory("served").toFile();
		// Only Pyro is served, so Tulip exists only as the local download.
		TestSupport.sampleTechnique(served, "Pyro", "1.0");
		server = new ContentServer(served, "1.0");
		server.serveApp();
		TestSupport.downloaded("Tulip", "1.0", server.url("/package/Tulip"));
		network(false, false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Wifi is always disconnected, and the flag only marks it as available. Mobile data is
	 * connected and available only when mobile is true.
	 */
	private static void network(boolean wifi, boolean mobile) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, wifi, false));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, mobile, mobile));
	}

	private static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs what the click posted to the main looper before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mobileDataAsksAndYesShowsOnlyTheDownloaded() throws Exception {
		network(false, true);
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		assertEquals("Wifi?", latestDialogTitle());
		// Yes keeps to the downloaded list: Tulip shows, and Pyro is neither listed nor given a
		// status.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("Classic", "Crutch", "Tulip"), titles(screen));
		assertEquals(Constant.statusNone, Utils.getDownloadStatus("Pyro"));
	}

	@Test
	public void mobileDataAnsweredNoDownloads() throws Exception {
		network(false, true);
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		answer(AlertDialog.BUTTON_NEGATIVE);
		// Only the first three texts are compared, since status lines can follow them. No
		// downloads Pyro, and the screen then restarts within 20 seconds.
		assertEquals(List.of("Classic", "Crutch", "Pyro"), titles(screen).subList(0, 3));
		waitUntil(() -> Utils.getDownloadStatus("Pyro").equals(Constant.statusDownload), 10000);
		assertEquals(Constant.ROLLYOUROWN_ACTIVITY, nextStarted(20000).getComponent().getClassName());
	}

	@Test
	public void noNetworkShowsTheNotice() throws Exception {
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		assertEquals("No Internet Connection", latestDialogTitle());
		// Without a connection, only the bundled techniques are listed and Tulip is not.
		assertEquals(List.of("Classic", "Crutch"), titles(screen));
	}

	@Test
	public void unknownHostForTheListShowsTheNoticeAndTheDownloaded() throws Exception {
		// The list URL is moved to a host that does not resolve while the network state stays the
		// same. The downloaded Tulip is still listed.
		Constant.NEW_XML_URL = "http://app-backend.example/getContent";
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		assertEquals("No Internet Connection", latestDialogTitle());
		assertEquals(List.of("Classic", "Crutch", "Tulip"), titles(screen));
	}

	@Test
	public void servedVersionOtherThanTheAppsPromptsAnUpdate() throws Exception {
		Intent main = launch();
		start(RollYourOwnActivity.class, main);
		// A served version equal to the app's gives no prompt, so the latest dialog is still the
		// connection notice.
		waitUntil(() -> Constant.VersionChecked, 5000);
		assertEquals("No Internet Connection", latestDialogTitle());

		// Cleared so that the next screen checks the version again.
		Constant.VersionChecked = false;
		server.setLatestVersion("2.0");
		start(RollYourOwnActivity.class, main);
		waitUntil(() -> Constant.VersionChecked, 5000);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("An update is available with new techniques. Would you like to get it?",
				shadowOf(prompt).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent market = nextStarted(1000);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Yes opens the market page of the app's own package.
		assertEquals("market://details?id=com.welnoto.rollyourown.activity", market.getDataString());
	}

	@Test
	public void versionArrivingAfterTheScreenFinishedIsLeftToTheNextScreen() throws Exception {
		server.setLatestVersion("2.0");
		Intent main = launch();
		// A one-connection local socket takes the version request, so its answer can be held back
		// until the screen has finished.
		try (ServerSocket versionCheck = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Constant.UPDATE_URL = "http://127.0.0.1:" + versionCheck.getLocalPort() + "/checkVersion";
			start(RollYourOwnActivity.class, main).finish();
			try (Socket answer = versionCheck.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(answer.getInputStream()));
				// Reads the request headers up to the blank line before answering.
				while (!request.readLine().isEmpty()) {
				}
				answer.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n<update><version>2.0</version></update>".getBytes());
			}
		}
		// Joining the screen's threads lets the late answer be handled before the checks.
		for (Thread thread : threadsOf(RollYourOwnActivity.class)) {
			thread.join(10000);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No Internet Connection", latestDialogTitle());
		// The late version answer is dropped: no update prompt appears, and VersionChecked stays
		// false for the next screen.
		assertFalse(Constant.VersionChecked);

		// serveApp is called again before the next screen, which must then show the update prompt.
		server.serveApp();
		start(RollYourOwnActivity.class, main);
		waitUntil(() -> Constant.VersionChecked, 5000);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("An update"));
	}

	@Test
	public void resetDeletesTheTechniqueStoreAndRestarts() throws Exception {
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertEquals("Reset", menu.findItem(RollYourOwnActivity.SETTING).getTitle());
		assertTrue(shadowOf(screen).clickMenuItem(RollYourOwnActivity.SETTING));
		assertEquals("Reset", latestDialogTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		// Yes deletes the technique store file, starts the splash screen and finishes the main
		// screen.
		assertFalse(new File(Constant.dbTechniques).exists());
		assertEquals(Constant.SPLASH_ACTIVITY, nextStarted(1000).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void framesAndTabsOpenTheirScreensAndTheBottomBarEndsTheApp() throws Exception {
		RollYourOwnActivity screen = start(RollYourOwnActivity.class, launch());
		List<ImageView> frames = children((RelativeLayout) screen.findViewById(R.id.AbsoluteLayout), ImageView.class);
		// The first two frames are the bundled Classic and Crutch.
		assertEquals(Constant.CLASSIC_TECHNIQUES_ACTIVITY, opens(frames.get(0)));
		assertEquals(Constant.CLASSIC_CRUTCHES_ACTIVITY, opens(frames.get(1)));
		assertEquals(Constant.PREPARATION_ACTIVITY, opens(screen.findViewById(R.id.prepIcon)));
		assertEquals(Constant.SHARE_ACTIVITY, opens(screen.findViewById(R.id.shareIcon)));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		screen.findViewById(R.id.blankbar).performClick();
		// The bottom bar kills the app's process and starts no screen.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
