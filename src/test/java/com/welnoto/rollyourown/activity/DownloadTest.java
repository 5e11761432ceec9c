package com.welnoto.rollyourown.activity;

import static com.welnoto.rollyourown.TestSupport.children;
import static com.welnoto.rollyourown.TestSupport.launch;
import static com.welnoto.rollyourown.TestSupport.nextStarted;
import static com.welnoto.rollyourown.TestSupport.start;
import static com.welnoto.rollyourown.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import contentserver.ContentServer;

import java.util.ArrayList;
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
		assertEquals(Constant.statusNone, Utils.getDownloadStatus("Pyro"));

		RollYourOwnActivity screen = start(RollYourOwnActivity.class, main);
		RelativeLayout list = (RelativeLayout) screen.findViewById(R.id.AbsoluteLayout);
		ProgressBar bar = children(list, ProgressBar.class).get(0);
		assertEquals(110, bar.getMax());
		TextView status = children(list, TextView.class).get(3);
		waitUntil(() -> Utils.getDownloadStatus("Pyro").equals(Constant.statusDownload), 10000);
		assertEquals(110, bar.getProgress());
		assertEquals("Extracting...", status.getText().toString());

		Intent reopened = nextStarted(20000);
		RollYourOwnActivity again = start(RollYourOwnActivity.class, reopened);
		RelativeLayout newList = (RelativeLayout) again.findViewById(R.id.AbsoluteLayout);
		List<String> titles = new ArrayList<String>();
		for (TextView title : children(newList, TextView.class)) {
			titles.add(title.getText().toString());
		}
		assertEquals(List.of("Classic", "Crutch", "Pyro"), titles);
		List<ImageView> images = children(newList, ImageView.class);
		assertEquals(3, images.size());
		images.get(2).performClick();
		Intent overview = nextStarted(1000);
		assertEquals(Constant.DYNAMIC_TECHNIQUES_ACTIVITY, overview.getComponent().getClassName());
		assertEquals("Pyro", overview.getStringExtra("techniqueName"));
	}
}
