/*
 * Each test starts from a reset app folder and a server that serves an empty temporary folder at
 * version 1.0. It then launches through the splash screen, so the bundled static data is filled
 * before any screen opens. The tests check the step counts in the store and that it is not filled
 * twice. They also drive each bundled screen through its buttons, arrows and swipes, asserting
 * which activity each control starts and what the counter and captions show.
 */
package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.captions;
import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.opens;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.walkSteps;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens of the bundled content: Classic, Crutch, the preparation guides, Share and Community. */
@RunWith(RobolectricTestRunner.class)
public class BundledScreensTest {

	/**
	 * Stopped after each test, so the next test can start its own server.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// The served folder is empty. Version 1.0 is the one the first test then finds in
		// Constant.AppVersion.
		server = new ContentServer(Files.createTempDirectory("nothing-served").toFile(), "1.0");
		server.serveApp();
		// The returned intent is not needed here; launching is what fills the static store.
		launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstRunFillsTheStaticStoreOnce() throws Exception {
		assertTrue(new File(Constant.dbMakeDirectory).isDirectory());
		// Returning the same value after both launches marks the store as already filled.
		assertEquals("alredy", Utils.getClassicSize());
		assertEquals(13, Utils.getStepByStepStaticData(Constant.Classic).size());
		assertEquals(12, Utils.getStepByStepStaticData(Constant.ClassicWCrutch).size());
		assertEquals("Crutch", Utils.getTechniqueStaticData(Constant.ClassicWCrutch).get(0).getTechniqueName());
		assertEquals(3, Utils.getStepByStepStaticDataForPreperation(Constant.Crutches).size());
		assertEquals(4, Utils.getStepByStepStaticDataForPreperation(Constant.Mixtures).size());
		assertEquals(3, Utils.getStepByStepStaticDataForPreperation(Constant.Packing).size());
		assertEquals(3, Utils.getStepByStepStaticDataForPreperation(Constant.Papers).size());
		assertEquals("1.0", Constant.AppVersion);

		// A second launch on the same folder must leave the counts as they were, so the static
		// rows are written only once.
		launch();
		assertEquals("alredy", Utils.getClassicSize());
		assertEquals(4, Utils.getStepByStepStaticDataForPreperation(Constant.Mixtures).size());
	}

	/**
	 * Shared by both overview tests. The description must match the technique's first static row,
	 * Step by Step and Video must start the given activities, and Back must start the main screen
	 * with the extra Back set to Back.
	 */
	private static void checkOverview(Activity overview, String technique, String steps, String video) throws Exception {
		assertEquals(Utils.getTechniqueStaticData(technique).get(0).getTechniqueDescription(),
				((TextView) overview.findViewById(R.id.txtClassicDetails)).getText().toString());
		assertEquals(steps, opens(overview.findViewById(R.id.btnStepbyStep)));
		assertEquals(video, opens(overview.findViewById(R.id.btnVideo)));
		overview.findViewById(R.id.btnBack).performClick();
		Intent back = nextStarted(1000);
		assertEquals(Constant.ROLLYOUROWN_ACTIVITY, back.getComponent().getClassName());
		assertEquals("Back", back.getStringExtra("Back"));
	}

	@Test
	public void classicOverviewShowsItsDescriptionAndOpensStepsVideoAndMain() throws Exception {
		checkOverview(start(ClassicTechniquesActivity.class, null), Constant.Classic,
				Constant.CLASSIC_STEP_BY_STEP_ACTIVITY, Constant.CLASSIC_VIDEO_ACTIVITY);
	}

	@Test
	public void crutchOverviewShowsItsDescriptionAndOpensStepsVideoAndMain() throws Exception {
		checkOverview(start(ClassicWCrutchTechniquesActivity.class, null), Constant.ClassicWCrutch,
				Constant.CLASSIC_CRUTCHES_STEP_BY_STEP_ACTIVITY, Constant.CLASSIC_CRUTCHES_VIDEO_ACTIVITY);
	}

	@Test
	public void classicStepsWalkThirteenSteps() throws Exception {
		Activity steps = start(ClassicTechniquesStepbyStepActivity.class, null);
		// The thirteen captions come from the static store, so walkSteps checks the counter from
		// 1/13 up to 13/13 and back down, with both ends held.
		walkSteps(steps, R.id.paperFrame, R.id.txtClassicDetails,
				captions(Utils.getStepByStepStaticData(Constant.Classic)));
		assertEquals(Constant.CLASSIC_TECHNIQUES_ACTIVITY, opens(steps.findViewById(R.id.btnBackStepbyStep)));
	}

	@Test
	public void crutchStepsWalkTwelveSteps() throws Exception {
		Activity steps = start(ClassicWCrutchTechniquesStepbyStepActivity.class, null);
		walkSteps(steps, R.id.paperFrame, R.id.txtClassicDetails,
				captions(Utils.getStepByStepStaticData(Constant.ClassicWCrutch)));
		assertEquals(Constant.CLASSIC_CRUTCHES_ACTIVITY, opens(steps.findViewById(R.id.btnBackStepbyStep)));
	}

	@Test
	public void videosPlayTheirRawClips() throws Exception {
		Activity classic = start(ClassicVideoActivity.class, null);
		// The clip path names a raw resource in the app's own package.
		assertEquals("android.resource://com.welnoto.rollyourown.activity/raw/classic",
				shadowOf((VideoView) classic.findViewById(R.id.vidoe_View)).getVideoPath());
		assertEquals(Constant.CLASSIC_TECHNIQUES_ACTIVITY, opens(classic.findViewById(R.id.btnBackStepbyStep)));
		Activity crutch = start(ClassicWCrutchVideoActivity.class, null);
		assertEquals("android.resource://com.welnoto.rollyourown.activity/raw/crutch",
				shadowOf((VideoView) crutch.findViewById(R.id.vidoe_View)).getVideoPath());
		assertEquals(Constant.CLASSIC_CRUTCHES_ACTIVITY, opens(crutch.findViewById(R.id.btnBackStepbyStep)));
	}

	@Test
	public void preparationOpensEachGuideAndEachGuideWalksItsSteps() throws Exception {
		Activity preparation = start(PreparationActivity.class, null);
		// Each guide button is clicked on the same screen, and opens waits up to one second for
		// each start.
		assertEquals(Constant.MIXURE_ACTIVITY, opens(preparation.findViewById(R.id.btnMixture)));
		assertEquals(Constant.PAPERS_ACTIVITY, opens(preparation.findViewById(R.id.btnPapers)));
		assertEquals(Constant.CRUTCHES_ACTIVITY, opens(preparation.findViewById(R.id.btnCrutches)));
		assertEquals(Constant.PACKING_ACTIVITY, opens(preparation.findViewById(R.id.btnPacking)));

		walkSteps(start(MixtureActivity.class, null), R.id.frame, R.id.txtMixtureDetails,
				captions(Utils.getStepByStepStaticDataForPreperation(Constant.Mixtures)));
		walkSteps(start(PapersActivity.class, null), R.id.frame, R.id.txtPapersDetails,
				captions(Utils.getStepByStepStaticDataForPreperation(Constant.Papers)));
		// The Crutches guide shows its caption in txtClassicDetails, not in a view named after the
		// guide.
		walkSteps(start(CrutchesActivity.class, null), R.id.frame, R.id.txtClassicDetails,
				captions(Utils.getStepByStepStaticDataForPreperation(Constant.Crutches)));
		Activity packing = start(PackingActivity.class, null);
		walkSteps(packing, R.id.frame, R.id.txtPackingDetails,
				captions(Utils.getStepByStepStaticDataForPreperation(Constant.Packing)));
		// Only Packing's back button is checked here; it must lead to the preparation screen.
		assertEquals(Constant.PREPARATION_ACTIVITY, opens(packing.findViewById(R.id.btnBack)));
	}

	@Test
	public void shareSendsFeedbackAndRecommendationMailsAndSwitchesTabs() throws Exception {
		Activity share = start(ShareActivity.class, null);
		share.findViewById(R.id.btnFeedback).performClick();
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// send details are read from that inner intent.
		Intent feedback = nextStarted(1000).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertArrayEquals(new String[] { "support@feedback.example" }, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback for Roll Your Own", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		// Feedback goes as plain/text with one fixed recipient and subject. The recommendation
		// below goes as text/html.
		assertEquals("plain/text", feedback.getType());

		share.findViewById(R.id.btnEmail).performClick();
		Intent friend = nextStarted(1000).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out Roll Your Own", friend.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/html", friend.getType());
		assertTrue(friend.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Roll Your Own"));

		assertEquals(Constant.ROLLYOUROWN_ACTIVITY, opens(share.findViewById(R.id.techniqueIcon)));
		assertEquals(Constant.PREPARATION_ACTIVITY, opens(share.findViewById(R.id.prepIcon)));
	}

	@Test
	public void communityLoadsItsPageAndKeepsLinksInside() throws Exception {
		Activity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		WebView page = (WebView) community.findViewById(R.id.webview);
		assertEquals("http://community.example/", shadowOf(page).getLastLoadedUrl());
		// The client must claim the link by returning true and load it in the same web view, which
		// the last loaded URL then shows.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://community.example/topic"));
		assertEquals("http://community.example/topic", shadowOf(page).getLastLoadedUrl());
		assertEquals(Constant.SHARE_ACTIVITY, opens(community.findViewById(R.id.shareIcon)));
	}
}
