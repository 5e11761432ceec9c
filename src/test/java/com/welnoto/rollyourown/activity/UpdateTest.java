/*
 * Runs the app under Robolectric against a local content server whose Pyro package is version 2.0,
 * while the app has 1.0 recorded as downloaded. It checks that launching marks Pyro for update and
 * that the main screen then brings in the served version.
 */
package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void newServedVersionIsMarkedUploadedAndTheMainScreenUpdatesIt() throws Exception {
		TestSupport.resetApp();
		File served = Files.createTempDirectory("served").toFile();
		TestSupport.sampleTechnique(served, "Pyro", "2.0");
		// The 1.0 here is the app version that the server's version check reports, not the version
		// of the served technique.
		ContentServer server = new ContentServer(served, "1.0");
		server.serveApp();
		TestSupport.downloaded("Pyro", "1.0", server.url("/package/Pyro"));

		Intent main = launch();
		// Expects launch alone, before any screen starts, to have marked Pyro for update.
		assertEquals(Constant.statusUpdate, Utils.getDownloadStatus("Pyro"));
		start(RollYourOwnActivity.class, main);
		waitUntil(() -> Utils.getDownloadStatus("Pyro").equals(Constant.statusDownload), 10000);
		start(RollYourOwnActivity.class, nextStarted(20000));
		assertEquals("2.0", Utils.getTechniqueDynamicData("Pyro").get(0).getTechniqueVesion());
		server.stop();
	}
}
