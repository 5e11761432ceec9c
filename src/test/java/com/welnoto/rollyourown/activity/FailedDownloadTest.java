/*
 * Records Pyro with a package URL the server does not serve, so the main screen's download fails
 * and stores Incomplete. The next main screen then lists only the bundled techniques, starts the
 * splash screen and leaves the technique list empty.
 */
package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.titles;
import static com.welnoto.rollyourown.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FailedDownloadTest {

	@Test
	public void failedPackageLeavesIncompleteAndTheNextVisitResets() throws Exception {
		TestSupport.resetApp();
		ContentServer server = new ContentServer(TestSupport.SAMPLE_CONTENT, "1.0");
		server.serveApp();
		// The app folder must exist before the technique is recorded.
		new File(Constant.dbMakeDirectory).mkdir();
		Techniques pyro = new Techniques();
		pyro.setTechniqueName("Pyro");
		pyro.setTechniqueVesion("1.0");
		pyro.setPackageName(server.url("/package/Missing"));
		Utils.checkDuplicateTechniques(pyro);

		Intent main = launch();
		start(RollYourOwnActivity.class, main);
		waitUntil(() -> Utils.getDownloadStatus("Pyro").equals(Constant.statusIncomplete), 10000);

		// This second visit is the one that must find Incomplete and reset.
		RollYourOwnActivity reset = start(RollYourOwnActivity.class, main);
		assertEquals(List.of("Classic", "Crutch"), titles(reset));
		assertEquals(Constant.SPLASH_ACTIVITY, nextStarted(1000).getComponent().getClassName());
		Utils.getMainTechniques();
		assertTrue(Constant.listTechniques.isEmpty());
		server.stop();
	}
}
