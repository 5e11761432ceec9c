package com.welnoto.rollyourown;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welnoto.rollyourown.activity.SplashScreen;
import com.welnoto.rollyourown.util.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the screen tests: a clean app folder, the launch, and waiting on the app's threads. */
public final class TestSupport {

	public static final File SAMPLE_CONTENT = new File("stubs/content");

	/** Clears the app folder and the static state that outlives one screen. */
	public static void resetApp() throws IOException {
		File appFolder = new File(Constant.dbMakeDirectory);
		if (appFolder.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(appFolder.toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		new File(appFolder.getParent()).mkdirs();
		Constant.Message = "NONE";
		Constant.chkUpdateCnt = 0;
		Constant.zipCounter = 0;
		Constant.zfd = null;
		Constant.VersionChecked = false;
	}

	/** Runs the main looper until the condition holds, while the app's own threads work. */
	public static void waitUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts, waiting up to the timeout for a background thread to start it. */
	public static Intent nextStarted(long timeoutMillis) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, timeoutMillis);
		return next[0];
	}

	/** Starts the app as the launcher does and returns the intent of the screen the splash screen opens. */
	public static Intent launch() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		return nextStarted(10000);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The views of the given type under the group, in layout order. */
	public static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				found.add(type.cast(group.getChildAt(i)));
			}
		}
		return found;
	}
}
