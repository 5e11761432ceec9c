package com.welnoto.rollyourown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnoto.rollyourown.activity.R;
import com.welnoto.rollyourown.activity.SplashScreen;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
			try (Stream<Path> paths = Files.walk(appFolder.toPath())) {
				// Deepest paths go first, because File.delete removes a directory only once it is
				// empty.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Only the parent is recreated. The app folder itself stays absent, as on a fresh install.
		new File(appFolder.getParent()).mkdirs();
		// These statics outlive a single screen, so each goes back to its start value before a
		// test.
		Constant.Message = "NONE";
		Constant.chkUpdateCnt = 0;
		Constant.zipCounter = 0;
		Constant.zfd = null;
		Constant.VersionChecked = false;
	}

	/** Copies the sample technique into the folder under another name and version. */
	public static void sampleTechnique(File folder, String name, String version) throws IOException {
		Path to = new File(folder, name).toPath();
		copyTree(new File(SAMPLE_CONTENT, "Pyro").toPath(), to);
		Path content = to.resolve(Constant.CONTENT_NAME);
		// Only the exact text name="Pyro" version="1.0" is rewritten. Any other spacing or version
		// in the sample would keep the copy under the old name.
		Files.writeString(content, Files.readString(content)
				.replace("name=\"Pyro\" version=\"1.0\"", "name=\"" + name + "\" version=\"" + version + "\""));
	}

	/** A technique as a finished download leaves it: unpacked, recorded as Downloaded, and read. */
	public static void downloaded(String name, String version, String packageUrl) throws IOException {
		new File(Constant.DESTINATION_NAME).mkdirs();
		sampleTechnique(new File(Constant.DESTINATION_NAME), name, version);
		Techniques technique = new Techniques();
		technique.setTechniqueName(name);
		technique.setTechniqueVesion(version);
		technique.setPackageName(packageUrl);
		Utils.checkDuplicateTechniques(technique);
		Utils.addDownloadStatus(name, Constant.statusDownload);
		Utils.getFullDetailOfTechniques("new");
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk yields a directory before its contents, so each folder exists before its
			// files are copied.
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Resolved as a string, so the relative path also works when both trees are on
				// different file systems.
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds, while the app's own threads work. */
	public static void waitUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			// Checked before each idle, so a condition that never holds fails with "timed out"
			// rather than hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The app's threads post their results to the main looper. Those posts run only when
			// it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle runs whatever was posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts, waiting up to the timeout for a background thread to start it. */
	public static Intent nextStarted(long timeoutMillis) throws Exception {
		final Intent[] next = new Intent[1];
		// The one-element array carries the intent out of the lambda. Each call takes the intent
		// off the queue, so every started screen is returned once.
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

	/** Clicks the view and returns the class name of the screen it starts. */
	public static String opens(View view) throws Exception {
		view.performClick();
		return nextStarted(1000).getComponent().getClassName();
	}

	/** A horizontal fling across the view, as a finger makes it. */
	public static void swipe(View view, float fromX, float toX) {
		long start = SystemClock.uptimeMillis();
		// All three events share one height and are 10 ms apart, so the gesture is purely
		// horizontal.
		float y = 10;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/**
	 * Walks a step screen with the arrows from its first step to its last and back, with one swipe
	 * each way, checking the counter "n/N ", the caption and that both ends hold.
	 */
	public static void walkSteps(Activity screen, int frameId, int captionId, List<String> captions) {
		int total = captions.size();
		View next = screen.findViewById(R.id.nextRecord);
		View previous = screen.findViewById(R.id.previousRecord);
		TextView counter = (TextView) screen.findViewById(R.id.txtTotalSteps);
		TextView caption = (TextView) screen.findViewById(captionId);
		assertStep(counter, caption, captions, 1);
		// Previous on the first step must stay on step 1.
		previous.performClick();
		assertStep(counter, caption, captions, 1);
		// A right-to-left swipe moves one step forward.
		swipe(screen.findViewById(frameId), 250, 50);
		assertStep(counter, caption, captions, 2);
		// Runs one click past the last step, checking that next there stays put. With 13 steps, it
		// clicks for steps 3 to 14, and the last check is 13.
		for (int step = 3; step <= total + 1; step++) {
			next.performClick();
			assertStep(counter, caption, captions, Math.min(step, total));
		}
		// A left-to-right swipe moves one step back, to total - 1.
		swipe(screen.findViewById(frameId), 50, 250);
		assertStep(counter, caption, captions, total - 1);
		// Runs down to 0, so the last click, made on step 1, must leave it at 1.
		for (int step = total - 2; step >= 0; step--) {
			previous.performClick();
			assertStep(counter, caption, captions, Math.max(step, 1));
		}
	}

	private static void assertStep(TextView counter, TextView caption, List<String> captions, int step) {
		// The counter ends in a space, as in "3/13 ".
		assertEquals(step + "/" + captions.size() + " ", counter.getText().toString());
		// The caption is shown with its double quotes removed.
		assertEquals(captions.get(step - 1).replace("\"", ""), caption.getText().toString());
	}

	/** The captions of the steps, in order. */
	public static List<String> captions(List<TechniqueStep> steps) {
		List<String> captions = new ArrayList<String>();
		for (TechniqueStep step : steps) {
			captions.add(step.getStepCaption());
		}
		return captions;
	}

	/** The texts the main screen lists, titles and status lines, in layout order. */
	public static List<String> titles(Activity mainScreen) {
		List<String> titles = new ArrayList<String>();
		for (TextView title : children((ViewGroup) mainScreen.findViewById(R.id.AbsoluteLayout), TextView.class)) {
			titles.add(title.getText().toString());
		}
		return titles;
	}

	/** The threads started by the screen class's own code that still run. */
	public static List<Thread> threadsOf(Class<? extends Activity> screen) {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matches Thread subclasses declared inside the screen class, such as Screen$1. A
			// plain Thread running a Runnable is not found.
			if (thread.getClass().getName().startsWith(screen.getName() + "$")) {
				threads.add(thread);
			}
		}
		return threads;
	}

	/** The views of the given type under the group, in layout order. */
	public static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only direct children are checked. Nested groups are not searched.
			if (type.isInstance(group.getChildAt(i))) {
				found.add(type.cast(group.getChildAt(i)));
			}
		}
		return found;
	}
}
