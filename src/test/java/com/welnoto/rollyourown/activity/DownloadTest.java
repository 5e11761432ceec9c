/*
 * The server serves the sample Pyro package at version 1.0 after each reset. The first test runs
 * the whole path from launch: the main screen downloads and unpacks Pyro, stores Downloaded, then
 * starts itself again, lists Pyro and opens it. The other tests skip the network with
 * TestSupport.downloaded, which leaves Pyro unpacked and recorded, and check what the overview,
 * step and video screens load from the unpacked files.
 */
package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.captions;
import static com.welnoto.rollyourown.TestSupport.children;
import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.opens;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.threadsOf;
import static com.welnoto.rollyourown.TestSupport.titles;
import static com.welnoto.rollyourown.TestSupport.waitUntil;
import static com.welnoto.rollyourown.TestSupport.walkSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		server = new ContentServer(TestSupport.SAMPLE_CONTENT, "1.0");
		server.serveApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void servedTechniqueDownloadsAndIsListed() throws Exception {
		Intent main = launch();
		assertEquals(Constant.ROLLYOUROWN_ACTIVITY, main.getComponent().getClassName());
		// Right after the launch Pyro has no status yet; the main screen then starts its download.
		assertEquals(Constant.statusNone, Utils.getDownloadStatus("Pyro"));

		RollYourOwnActivity screen = start(RollYourOwnActivity.class, main);
		RelativeLayout list = (RelativeLayout) screen.findViewById(R.id.AbsoluteLayout);
		ProgressBar bar = children(list, ProgressBar.class).get(0);
		// The maximum of 110 leaves room for the extraction stage, which ZipFileDownload shows
		// from 100 to 110.
		assertEquals(110, bar.getMax());
		// The fourth TextView in layout order is the one that receives the Extracting... message.
		TextView status = children(list, TextView.class).get(3);
		waitUntil(() -> Utils.getDownloadStatus("Pyro").equals(Constant.statusDownload), 10000);
		// Downloaded is stored by a post made after the last progress post, so once it is seen the
		// bar must read 100 + 10 * n / n = 110. The text keeps Extracting... because the later
		// updates pass no message.
		assertEquals(110, bar.getProgress());
		assertEquals("Extracting...", status.getText().toString());

		// The main screen starts again on its own; up to 20 seconds are allowed.
		Intent reopened = nextStarted(20000);
		RollYourOwnActivity again = start(RollYourOwnActivity.class, reopened);
		RelativeLayout newList = (RelativeLayout) again.findViewById(R.id.AbsoluteLayout);
		assertEquals(List.of("Classic", "Crutch", "Pyro"), titles(again));
		List<ImageView> images = children(newList, ImageView.class);
		// There is one frame image per listed technique, and Pyro's is the third.
		assertEquals(3, images.size());
		images.get(2).performClick();
		Intent overview = nextStarted(1000);
		assertEquals(Constant.DYNAMIC_TECHNIQUES_ACTIVITY, overview.getComponent().getClassName());
		assertEquals("Pyro", overview.getStringExtra("techniqueName"));
		// Waiting for the screen's own threads to end keeps them from running into the next test.
		waitUntil(() -> threadsOf(RollYourOwnActivity.class).isEmpty(), 10000);
	}

	private static Intent named(String techniqueName) {
		return new Intent().putExtra("techniqueName", techniqueName);
	}

	/**
	 * The view must hold a BitmapDrawable, or the cast fails.
	 */
	private static int bitmapHeight(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
	}

	@Test
	public void downloadedOverviewShowsTheUnpackedFiles() throws Exception {
		// The URL is only recorded; TestSupport.downloaded unpacks the sample itself.
		TestSupport.downloaded("Pyro", "1.0", server.url("/package/Pyro"));
		DynamicTechniquesActivity overview = start(DynamicTechniquesActivity.class, named("Pyro"));
		assertEquals(60, bitmapHeight((ImageView) overview.findViewById(R.id.classicTitle)));
		assertEquals(194, bitmapHeight((ImageView) overview.findViewById(R.id.classicTech)));
		assertEquals("The pyro roll: a long, slim roll with a twisted tip that lights easily.",
				((TextView) overview.findViewById(R.id.txtClassicDetails)).getText().toString());

		overview.findViewById(R.id.btnStepbyStep).performClick();
		Intent steps = nextStarted(1000);
		assertEquals(Constant.DYNAMIC_STEP_BY_STEP_ACTIVITY, steps.getComponent().getClassName());
		assertEquals("Pyro", steps.getStringExtra("techniqueName"));
		assertEquals(Constant.ROLLYOUROWN_ACTIVITY, opens(overview.findViewById(R.id.btnBack)));
	}

	@Test
	public void downloadedStepsWalkThePicturesFromTheFiles() throws Exception {
		TestSupport.downloaded("Pyro", "1.0", server.url("/package/Pyro"));
		DynamicTechniquesStepbyStepActivity steps = start(DynamicTechniquesStepbyStepActivity.class, named("Pyro"));
		assertEquals("Pyro", ((TextView) steps.findViewById(R.id.txtHeading)).getText().toString());
		ImageView picture = (ImageView) steps.findViewById(R.id.paperFrame);
		assertEquals(200, bitmapHeight(picture));
		// The step list read from the unpacked content has three steps, so the counter runs from
		// 1/3 to 3/3.
		walkSteps(steps, R.id.paperFrame, R.id.txtClassicDetails, captions(Utils.getStepByStepData("Pyro")));
		assertEquals(3, Utils.getStepByStepData("Pyro").size());
		assertEquals(Constant.DYNAMIC_TECHNIQUES_ACTIVITY, opens(steps.findViewById(R.id.btnBackStepbyStep)));
	}

	@Test
	public void downloadedVideoPlaysTheUnpackedClip() throws Exception {
		TestSupport.downloaded("Pyro", "1.0", server.url("/package/Pyro"));
		DynamicTechniquesActivity overview = start(DynamicTechniquesActivity.class, named("Pyro"));
		overview.findViewById(R.id.btnVideo).performClick();
		Intent video = nextStarted(1000);
		assertEquals(Constant.DYNAMIC_VIDEO_ACTIVITY, video.getComponent().getClassName());
		// The video screen gets the clip's full path in the videoPath extra and passes it to the
		// VideoView unchanged.
		String clip = Constant.DESTINATION_NAME + "Pyro/pyro.mp4";
		assertEquals(clip, video.getStringExtra("videoPath"));

		DynamicVideoActivity player = start(DynamicVideoActivity.class, video);
		assertEquals(clip, shadowOf((VideoView) player.findViewById(R.id.vidoe_View)).getVideoPath());
		assertEquals("Pyro", ((TextView) player.findViewById(R.id.txtHeading)).getText().toString());
	}
}
