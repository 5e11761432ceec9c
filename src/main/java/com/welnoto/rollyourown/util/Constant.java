/*
 * Holds app-wide settings and shared mutable state for the RollYourOwn app. This includes the
 * paths of the two db4o database files and the XML download directory, remote endpoints, category
 * labels, fully qualified activity class names, and the status strings stored on techniques. It
 * also holds the lists that Utils fills from the database. Most fields are non-final statics, so
 * any class can reassign them. Utils writes listTechniques, listJointTechniques and Message, and
 * reads the paths and status strings.
 */
package com.welnoto.rollyourown.util;

import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.model.Techniques;

import java.util.ArrayList;

public abstract class Constant {

	/**
	 * Parent directory of both database paths and DESTINATION_NAME; those strings repeat it
	 * literally, so changing it means editing them as well.
	 */
	public static final String dbMakeDirectory = "/sdcard/RollYourOwn";
	/**
	 * db4o file that Utils opens directly into a local container for static techniques and
	 * preparations, separate from the file behind the shared container.
	 */
	public static final String dbStaticTechniques = "/sdcard/RollYourOwn/WelnotoStaticTechniquesData.db4o";
	/**
	 * db4o file opened through Utils.db4oTechniques; it holds the technique list entries with
	 * their download status and the joint technique details.
	 */
	public static final String dbTechniques = "/sdcard/RollYourOwn/WelnotoTechniquesData.db4o";

	public static String XML_URL = "http://xml-host.example/rollyourown.xml";
	public static String NEW_XML_URL = "http://app-backend.example/getContent";
	public static String UPDATE_URL = "http://app-backend.example/checkVersion?platform=android";
	public static String children[];
	public static String Classic = "Classic";
	public static String ClassicWCrutch = "Crutch";
	public static String Crutches = "crutches";
	public static String Mixtures = "mixtures";
	public static String Packing = "packing";
	public static String Papers = "papers";

	public static String HASH_KEY = "ROLLYOUROWN";

	// Activity Name
	public static String SPLASH_ACTIVITY = "com.welnoto.rollyourown.activity.SplashScreen";
	public static String ROLLYOUROWN_ACTIVITY = "com.welnoto.rollyourown.activity.RollYourOwnActivity";
	public static String PREPARATION_ACTIVITY = "com.welnoto.rollyourown.activity.PreparationActivity";
	public static String SHARE_ACTIVITY = "com.welnoto.rollyourown.activity.ShareActivity";
	public static String CLASSIC_TECHNIQUES_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicTechniquesActivity";
	public static String CLASSIC_STEP_BY_STEP_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicTechniquesStepbyStepActivity";
	public static String CLASSIC_VIDEO_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicVideoActivity";
	public static String PAPERS_ACTIVITY = "com.welnoto.rollyourown.activity.PapersActivity";
	public static String MIXURE_ACTIVITY = "com.welnoto.rollyourown.activity.MixtureActivity";
	public static String PACKING_ACTIVITY = "com.welnoto.rollyourown.activity.PackingActivity";
	public static String CRUTCHES_ACTIVITY = "com.welnoto.rollyourown.activity.CrutchesActivity";
	public static String CLASSIC_CRUTCHES_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicWCrutchTechniquesActivity";
	public static String CLASSIC_CRUTCHES_STEP_BY_STEP_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicWCrutchTechniquesStepbyStepActivity";
	public static String CLASSIC_CRUTCHES_VIDEO_ACTIVITY = "com.welnoto.rollyourown.activity.ClassicWCrutchVideoActivity";
	public static String DYNAMIC_TECHNIQUES_ACTIVITY = "com.welnoto.rollyourown.activity.DynamicTechniquesActivity";
	public static String DYNAMIC_STEP_BY_STEP_ACTIVITY = "com.welnoto.rollyourown.activity.DynamicTechniquesStepbyStepActivity";
	public static String DYNAMIC_VIDEO_ACTIVITY = "com.welnoto.rollyourown.activity.DynamicVideoActivity";
	
	/**
	 * Utils.getFullDetailOfTechniques parses every entry of this directory as technique XML, and
	 * file names are appended directly, so the trailing slash is required.
	 */
	public static String DESTINATION_NAME = "/sdcard/RollYourOwn/techniques/";
	public static String CONTENT_NAME = "content.xml";

	/**
	 * Utils.getDownloadingValue sets this to statusDownloading, statusUpdating or "New"; when no
	 * stored status matches, it keeps its previous value.
	 */
	public static String Message = "NONE";
	/**
	 * Utils finds techniques by these strings through query-by-example, which compares exact
	 * values, so stored statuses must match them character for character.
	 */
	public static String statusNone = "None";
	public static String statusDownload = "Downloaded";
	/**
	 * Set on a stored Techniques entry that replaced an older one with a different version.
	 */
	public static String statusUpdate = "Uploaded";
	public static String statusDownloading = "Downloading";
	public static String statusExtracting = "Extracting";
	public static String statusUpdating = "Updating";
	public static String statusIncomplete = "Incomplete";

	/**
	 * Utils.getAllTechniques and getSpecificTechniques clear this list, refill it and sort it by
	 * name ignoring case; readers see whatever the last call left.
	 */
	public static ArrayList<JointsTechnique> listJointTechniques = new ArrayList<JointsTechnique>();
	/**
	 * Cleared, refilled with every stored Techniques object and sorted by Utils.getMainTechniques.
	 */
	public static ArrayList<Techniques> listTechniques = new ArrayList<Techniques>();
	public static ArrayList<String> uploadTechniqueName = new ArrayList<String>();
	public static int zipCounter = 0;
	public static ZipFileDownload[] zfd=null;
	public static int chkUpdateCnt=0;
	
	public final static Boolean FLURRY_ENABLED = true;
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	public static String AppVersion = "1.0";
	
	public static Boolean VersionChecked = false;
	
}
