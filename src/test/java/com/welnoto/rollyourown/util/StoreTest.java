/*
 * Exercises Utils' storage calls on a store that starts from TestSupport.resetApp before each
 * test, and the XML parser on a content file written into a technique folder. Each test builds
 * records with the technique and joint helpers and drives Utils through its public calls. It reads
 * results back through getters or the Constant lists that getMainTechniques and getAllTechniques
 * fill. Every test relies on setUp having created Constant.dbMakeDirectory, except the one that
 * removes it to force a failed open.
 */
package com.welnoto.rollyourown.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnoto.rollyourown.TestSupport;
import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.parser.XMLParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The store rules of Utils, kept through the db4o stand-in, and the parser of unpacked techniques. */
public class StoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// Opening the store needs this directory; the failed-open test deletes it on purpose, so
		// every other test creates it here.
		new File(Constant.dbMakeDirectory).mkdir();
	}

	private static Techniques technique(String name, String version, String packageName) {
		Techniques technique = new Techniques();
		technique.setTechniqueName(name);
		technique.setTechniqueVesion(version);
		technique.setPackageName(packageName);
		return technique;
	}

	/**
	 * Each caption becomes one step, numbered from 1 in argument order, on a technique fixed at
	 * version 1.0.
	 */
	private static JointsTechnique joint(String name, String... captions) {
		JointsTechnique joint = new JointsTechnique();
		joint.setTechniqueName(name);
		joint.setTechniqueVesion("1.0");
		for (int i = 0; i < captions.length; i++) {
			TechniqueStep step = new TechniqueStep();
			step.setStepNumber(i + 1);
			step.setStepCaption(captions[i]);
			joint.getSteps().add(step);
		}
		return joint;
	}

	@Test
	public void checkDuplicateTechniquesRecordsNewSameAndChangedVersions() {
		Techniques pyro = technique("Pyro", "1.0", "p1");
		pyro.setStatus(Constant.statusDownload);
		assertEquals("New", Utils.checkDuplicateTechniques(pyro));
		// The status set on the object passed in is expected to be ignored: a new record starts at
		// statusNone.
		assertEquals(Constant.statusNone, Utils.getDownloadStatus("Pyro"));

		Utils.addDownloadStatus("Pyro", Constant.statusDownload);
		// Same name and same version answers Exist and leaves the stored record alone, so package
		// p1 and its status survive the p2 argument.
		assertEquals("Exist", Utils.checkDuplicateTechniques(technique("Pyro", "1.0", "p2")));
		assertEquals("p1", Utils.getPackageName("Pyro"));
		assertEquals(Constant.statusDownload, Utils.getDownloadStatus("Pyro"));

		// A different version for a stored name answers statusUpdate and takes the place of the
		// old record rather than adding one. The main list therefore holds a single Pyro at 2.0
		// marked for update.
		assertEquals(Constant.statusUpdate, Utils.checkDuplicateTechniques(technique("Pyro", "2.0", "p2")));
		Utils.getMainTechniques();
		assertEquals(1, Constant.listTechniques.size());
		assertEquals("2.0", Constant.listTechniques.get(0).getTechniqueVesion());
		assertEquals(Constant.statusUpdate, Constant.listTechniques.get(0).getStatus());
	}

	/**
	 * Resets the app for every case so earlier cases leave no records. It stores T0, T1 and so on
	 * with the given statuses in order, then returns Constant.Message after getDownloadingValue.
	 */
	private static String downloadingValueWith(String... statuses) throws Exception {
		TestSupport.resetApp();
		new File(Constant.dbMakeDirectory).mkdir();
		for (int i = 0; i < statuses.length; i++) {
			Utils.checkDuplicateTechniques(technique("T" + i, "1.0", "p"));
			Utils.addDownloadStatus("T" + i, statuses[i]);
		}
		// Seeded so that a case in which getDownloadingValue sets no message shows up as before.
		Constant.Message = "before";
		Utils.getDownloadingValue();
		return Constant.Message;
	}

	@Test
	public void getDownloadingValueReportsTheStatusOfHighestPriority() throws Exception {
		// From these cases, statusDownloading is reported over statusUpdating and statusNone, and
		// statusUpdating over statusUpdate. A set holding statusNone or statusUpdate with neither
		// in-progress status gives New. statusDownload with statusIncomplete leaves Message
		// untouched.
		assertEquals(Constant.statusDownloading, downloadingValueWith(Constant.statusNone,
				Constant.statusUpdating, Constant.statusDownloading));
		assertEquals(Constant.statusUpdating, downloadingValueWith(Constant.statusUpdate, Constant.statusUpdating));
		assertEquals("New", downloadingValueWith(Constant.statusDownload, Constant.statusNone));
		assertEquals("New", downloadingValueWith(Constant.statusUpdate));
		assertEquals("before", downloadingValueWith(Constant.statusDownload, Constant.statusIncomplete));
	}

	@Test
	public void failedFirstOpenOfTheStoreLeavesTheListEmpty() throws Exception {
		// Nulls Utils' private static dbTechniques field so that the call below has to open the
		// store, which fails once the directory is removed.
		Field shared = Utils.class.getDeclaredField("dbTechniques");
		shared.setAccessible(true);
		shared.set(null, null);
		new File(Constant.dbMakeDirectory).delete();
		// A stale entry is put in the list first, so the assertion shows that getMainTechniques
		// empties the list even when the open fails.
		Constant.listTechniques.add(technique("Pyro", "1.0", "p1"));
		Utils.getMainTechniques();
		assertTrue(Constant.listTechniques.isEmpty());
	}

	@Test
	public void addDownloadStatusByNameChangesOnlyTheStatusAndByObjectReplacesTheRecord() {
		Utils.checkDuplicateTechniques(technique("Pyro", "1.0", "p1"));
		Utils.addDownloadStatus("Pyro", Constant.statusDownloading);
		assertEquals(Constant.statusDownloading, Utils.getDownloadStatus("Pyro"));
		assertEquals("p1", Utils.getPackageName("Pyro"));

		Utils.addDownloadStatus(technique("Pyro", "2.0", "p2"), Constant.statusUpdate);
		Utils.getMainTechniques();
		assertEquals(1, Constant.listTechniques.size());
		assertEquals("p2", Constant.listTechniques.get(0).getPackageName());
		assertEquals(Constant.statusUpdate, Constant.listTechniques.get(0).getStatus());

		// Tulip was never stored through checkDuplicateTechniques; after addDownloadStatus on
		// Tulip, both by object and by name, the main list still holds one entry.
		Utils.addDownloadStatus(technique("Tulip", "1.0", "p3"), Constant.statusUpdate);
		Utils.addDownloadStatus("Tulip", Constant.statusUpdate);
		Utils.getMainTechniques();
		assertEquals(1, Constant.listTechniques.size());
	}

	@Test
	public void getPackageNameStripsQuotesAndBlanksOrAnswersNone() {
		Utils.checkDuplicateTechniques(technique("Pyro", "1.0", " \"http://host/package/Pyro\" "));
		assertEquals("http://host/package/Pyro", Utils.getPackageName("Pyro"));
		// An unknown name gives the string none, not null.
		assertEquals("none", Utils.getPackageName("Tulip"));
	}

	@Test
	public void addStaticTechniquesStoresEachTechniqueOnceAndClassicSizeCountsTwo() {
		assertEquals("none", Utils.getClassicSize());
		ArrayList<JointsTechnique> classic = new ArrayList<JointsTechnique>(List.of(joint("Classic", "one")));
		assertEquals("New", Utils.addStaticTechniques(classic));
		assertEquals("Exist", Utils.addStaticTechniques(classic));
		// Storing the same list twice keeps one technique, so the size check still answers none;
		// only a second distinct technique, Crutch, turns it to alredy.
		assertEquals("none", Utils.getClassicSize());
		assertEquals("New", Utils.addStaticTechniques(new ArrayList<JointsTechnique>(List.of(joint("Crutch", "two")))));
		assertEquals("alredy", Utils.getClassicSize());
		// An empty list gives null rather than New or Exist.
		assertEquals(null, Utils.addStaticTechniques(new ArrayList<JointsTechnique>()));
	}

	@Test
	public void reopenedStoreKeepsTechniquesWithTheirSteps() {
		Utils.checkDuplicateDescriptionTechniques(joint("Pyro", "first", "second"), "new");
		// With old as the second argument, an existing Pyro keeps its two steps; the later call
		// with new replaces them with the single step replaced.
		Utils.checkDuplicateDescriptionTechniques(joint("Pyro", "other"), "old");
		List<TechniqueStep> steps = Utils.getStepByStepData("Pyro");
		assertEquals(2, steps.size());
		assertEquals("second", steps.get(1).getStepCaption());
		// Step numbers come back as the 1-based numbers that joint set.
		assertEquals(2, steps.get(1).getStepNumber());

		Utils.checkDuplicateDescriptionTechniques(joint("Pyro", "replaced"), "new");
		assertEquals("replaced", Utils.getStepByStepData("Pyro").get(0).getStepCaption());
		Utils.getAllTechniques();
		assertEquals(1, Constant.listJointTechniques.size());
		// An unknown name gives an empty list, not null.
		assertTrue(Utils.getStepByStepData("Tulip").isEmpty());
	}

	@Test
	public void unpackedTechniqueIsParsedWithPathsUnderItsFolder() throws Exception {
		File folder = new File(Constant.dbMakeDirectory, "Tulip");
		folder.mkdir();
		// A folder without the content file yields an empty list rather than an exception.
		assertTrue(XMLParser.getAllJointsTechniques(folder.getPath(), "").isEmpty());
		// The XML holds each case checked below: a name padded with blanks, a description in
		// double quotes, a picture with no caption before the next picture, and a second steps
		// element.
		Files.writeString(new File(folder, Constant.CONTENT_NAME).toPath(), "<techniques>"
				+ "<technique name=\" Tulip \" version=\"3\"><image>img/t.png</image><header_image>h.png</header_image>"
				+ "<description>\"Tulip\" roll</description><video>v/tulip.mp4</video><steps>"
				+ "<picture>s/1.png</picture><caption>one</caption>"
				+ "<picture>s/dropped.png</picture>"
				+ "<picture>s/2.png</picture><caption>two</caption></steps>"
				+ "<steps><picture>s/3.png</picture><caption>three</caption></steps></technique></techniques>");

		List<JointsTechnique> parsed = XMLParser.getAllJointsTechniques(folder.getPath(), "");
		assertEquals(1, parsed.size());
		JointsTechnique tulip = parsed.get(0);
		assertEquals("Tulip", tulip.getTechniqueName());
		// Each relative path in the XML is expected back joined to the folder path with a slash.
		assertEquals(folder.getPath() + "/img/t.png", tulip.getTechniqueImagePath());
		assertEquals(folder.getPath() + "/h.png", tulip.getTechniqueHeaderImagePath());
		assertEquals("Tulip roll", tulip.getTechniqueDescription());
		assertEquals("tulip.mp4", tulip.getTechniqueVideoName());
		assertEquals(folder.getPath() + "/v/tulip.mp4", tulip.getTechniqueVideoPath());
		List<TechniqueStep> steps = tulip.getSteps();
		// Three steps, not four: s/dropped.png has no caption before the next picture, so only
		// s/2.png pairs with caption two and takes number 2.
		assertEquals(3, steps.size());
		assertEquals(folder.getPath() + "/s/2.png", steps.get(1).getStepPicturePath());
		assertEquals("2.png", steps.get(1).getStepPictureName());
		assertEquals(2, steps.get(1).getStepNumber());
		assertEquals("three", steps.get(2).getStepCaption());
		// Numbering restarts at 1 in the second steps element, so three is step 1 although it is
		// third in the list.
		assertEquals(1, steps.get(2).getStepNumber());
	}
}
