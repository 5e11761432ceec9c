/*
 * Wraps db4o access to two files: the technique file at Constant.dbTechniques, opened through
 * db4oTechniques into the shared static dbTechniques field, and the static file at
 * Constant.dbStaticTechniques, opened into a local container per call. Each method opens its file,
 * queries by example with a template whose unset fields act as wildcards, reads or stores objects,
 * and closes the container in finally, so no container stays open between calls. All methods
 * except getFullDetailOfTechniques are static synchronized on the class, which serializes use of
 * the shared field. Results come back as return values or land in Constant's lists and Message.
 * getFullDetailOfTechniques links XML parsing to storage by passing each parsed technique to
 * checkDuplicateDescriptionTechniques.
 */
package com.welnoto.rollyourown.util;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.ext.DatabaseFileLockedException;
import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.model.Preperations;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.parser.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Utils {

	/**
	 * Reassigned on every open and never reset to null, so between calls it refers to the last
	 * container, already closed.
	 */
	private static ObjectContainer dbTechniques = null;

	// Comparator Sorting
	static Comparator<JointsTechnique> JOINT_TECHNIQUE_ORDER = new Comparator<JointsTechnique>() {
		// Orders by technique name ignoring case; equal names give 0, and because Collections.sort
		// is stable, such entries keep the order the query returned them in.
		public int compare(JointsTechnique o1, JointsTechnique o2) {

			int nameCmp = o1.getTechniqueName()
					.compareToIgnoreCase(o2.getTechniqueName());
			if (nameCmp != 0) {
				return nameCmp;
			}

			return 0;
		}
	};

	/**
	 * Same name ordering as above, applied to Techniques for Constant.listTechniques.
	 */
	static Comparator<Techniques> TECHNIQUE_ORDER = new Comparator<Techniques>() {
		public int compare(Techniques o1, Techniques o2) {

			int nameCmp = o1.getTechniqueName()
					.compareToIgnoreCase(o2.getTechniqueName());
			if (nameCmp != 0) {
				return nameCmp;
			}

			return 0;
		}
	};

	/** Database Initialization of db4o **/
	private synchronized static ObjectContainer db4oTechniques() {
		// Stores the container in the shared field as well as returning it; the calling method is
		// responsible for closing it in its finally block.
		dbTechniques = Db4o.openFile(Constant.dbTechniques);
		return dbTechniques;
	}

	/**
	 * An empty Techniques template matches every stored Techniques object, so the whole list is
	 * loaded. The list is cleared first, so after a failed open it stays empty.
	 */
	public synchronized static void getMainTechniques() {
		Constant.listTechniques.clear();
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			ObjectSet result = dbTechniques.queryByExample(found);
			while (result.hasNext()) {
				Techniques fnd = (Techniques) result.next();
				Constant.listTechniques.add(fnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		// Runs after finally, so whatever was collected is sorted even when the query threw part
		// way.
		Collections.sort(Constant.listTechniques, TECHNIQUE_ORDER);
	}

	/**
	 * Loads every stored JointsTechnique from the technique file into
	 * Constant.listJointTechniques, replacing its previous contents.
	 */
	public synchronized static void getAllTechniques() {
		Constant.listJointTechniques.clear();
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			ObjectSet result = dbTechniques.queryByExample(found);
			while (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				Constant.listJointTechniques.add(fnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		Collections.sort(Constant.listJointTechniques, JOINT_TECHNIQUE_ORDER);
	}

	/**
	 * Only the name is set on the template, so every stored JointsTechnique with exactly that name
	 * is collected, duplicates included.
	 */
	public synchronized static void getSpecificTechniques(String techniqueName) {
		Constant.listJointTechniques.clear();
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(techniqueName);
			ObjectSet result = dbTechniques.queryByExample(found);
			while (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				Constant.listJointTechniques.add(fnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		Collections.sort(Constant.listJointTechniques, JOINT_TECHNIQUE_ORDER);
	}

	/** Database Query for Dynamic Technique Data **/

	public synchronized static ArrayList<TechniqueStep> getStepByStepData(
			String techniqueName) {
		// Only the first match is used, and its steps are copied into a fresh list. A name with no
		// match, or a failed query, yields an empty list rather than null.
		ArrayList<TechniqueStep> listOfJointTechniques = new ArrayList<TechniqueStep>();
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(techniqueName);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				listOfJointTechniques.addAll(fnd.getSteps());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return listOfJointTechniques;
	}

	/** Database Query for Static Technique Data **/

	public synchronized static ArrayList<TechniqueStep> getStepByStepStaticData(
			String techniqueName) {
		// Same lookup as getStepByStepData but against the static file, through a local container
		// that leaves the shared field untouched.
		ArrayList<TechniqueStep> listOfJointTechniques = new ArrayList<TechniqueStep>();
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(techniqueName);
			ObjectSet result = db.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				listOfJointTechniques.addAll(fnd.getSteps());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return listOfJointTechniques;
	}

	public synchronized static ArrayList<JointsTechnique> getTechniqueStaticData(
			String techniqueName) {
		// Returns a list holding at most one JointsTechnique, the first one in the static file
		// with the given name; it is empty when there is none.
		ArrayList<JointsTechnique> listOfJointTechniques = new ArrayList<JointsTechnique>();
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			JointsTechnique found = new JointsTechnique();
			db.queryByExample(found);
			found.setTechniqueName(techniqueName);
			ObjectSet result = db.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				listOfJointTechniques.add(fnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return listOfJointTechniques;
	}

	public synchronized static ArrayList<JointsTechnique> getTechniqueDynamicData(
			String techniqueName) {
		// Dynamic-file counterpart of getTechniqueStaticData; returns zero or one JointsTechnique
		// for the name.
		ArrayList<JointsTechnique> listOfJointTechniques = new ArrayList<JointsTechnique>();
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			dbTechniques.queryByExample(found);
			found.setTechniqueName(techniqueName);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				listOfJointTechniques.add(fnd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return listOfJointTechniques;
	}

	/** Database Query for Preperation Technique Data **/

	public synchronized static ArrayList<TechniqueStep> getStepByStepStaticDataForPreperation(String techniqueName) {
		// A Preperations template restricts matches to preparation objects in the static file; the
		// steps of the first one with the name are returned, or an empty list.
		ArrayList<TechniqueStep> listOfJointTechniques = new ArrayList<TechniqueStep>();
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			Preperations found = new Preperations();
			found.setTechniqueName(techniqueName);
			ObjectSet result = db.queryByExample(found);
			if (result.hasNext()) {
				Preperations fnd = (Preperations) result.next();
				listOfJointTechniques.addAll(fnd.getSteps());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return listOfJointTechniques;
	}
	
	/**
	 * When no JointsTechnique with tech's name exists, tech is stored. When one does, it is
	 * replaced only if addMsg equals "new" ignoring case; otherwise the database is unchanged. For
	 * example, addMsg "update" with an existing name stores nothing. A null addMsg with an
	 * existing name throws inside the try, and the exception is only printed.
	 */
	public synchronized static void checkDuplicateDescriptionTechniques(
			JointsTechnique tech, String addMsg) {
		try {

			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(tech.getTechniqueName());
			ObjectSet result = dbTechniques.queryByExample(found);
			if (!result.hasNext()) {
				dbTechniques.store(tech);
			} else if (addMsg.equalsIgnoreCase("new")) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				// Only the first match is deleted, so any further entries with the same name
				// remain.
				dbTechniques.delete(fnd);
				dbTechniques.store(tech);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
	}

	/** Database add Technique name */
	public synchronized static void addTechniques(
			ArrayList<Techniques> listOfTechniques) {
		// Stores the list only while the file holds no Techniques objects at all, so it seeds the
		// database once and does nothing afterwards. The ArrayList itself is passed to store, and
		// its elements are saved through it.
		try {

			dbTechniques = db4oTechniques();
			Techniques technique = new Techniques();
			if (dbTechniques.queryByExample(technique).size() == 0) {
				dbTechniques.store(listOfTechniques);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
	}

	/**
	 * Returns "New" when the name is unknown, Constant.statusUpdate when the stored version
	 * differs ignoring case, "Exist" when it matches, or null if an exception occurs first. For
	 * example, stored "1.0" against incoming "1.1" deletes the old entry and stores tech with
	 * status "Uploaded". Only the lookup name is trimmed; tech is stored with its name as given.
	 */
	public synchronized static String checkDuplicateTechniques(Techniques tech) {
		String msg = null;
		try {

			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			found.setTechniqueName((tech.getTechniqueName()).toString().trim());
			ObjectSet result = dbTechniques.queryByExample(found);
			if (!result.hasNext()) {
				// New entries start at statusNone, which getDownloadingValue reports as "New".
				tech.setStatus(Constant.statusNone);
				dbTechniques.store(tech);
				msg = "New";
				System.out.println("Downloaded Tech: " + tech.getTechniqueName()
						+ "===>");
			} else {
				Techniques fnd = (Techniques) result.next();
				if (!fnd.getTechniqueVesion().equalsIgnoreCase(
						tech.getTechniqueVesion().toString())) {

					System.out.println("version not matched : "
							+ fnd.getTechniqueVesion() + " ==> "
							+ tech.getTechniqueVesion() + " Uploaded : "
							+ tech.getTechniqueName());
					dbTechniques.delete(fnd);
					tech.setStatus(Constant.statusUpdate);
					dbTechniques.store(tech);

					msg = Constant.statusUpdate;
				} else {
					msg = "Exist";
					System.out.println("Already exists: "
							+ fnd.getTechniqueName() + " ==> "
							+ fnd.getStatus());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return msg;
	}

	/**
	 * Checks statuses in priority order: Downloading, Updating, None, Uploaded. The first status
	 * held by any Techniques sets Constant.Message, and both None and Uploaded map to "New". If
	 * none match, Message is left as it was.
	 */
	public synchronized static void getDownloadingValue() {
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			found.setStatus(Constant.statusDownloading);
			if (dbTechniques.queryByExample(found).size() > 0) {
				dbTechniques.close();
				Constant.Message = Constant.statusDownloading;
			} else {
				Techniques found1 = new Techniques();
				found1.setStatus(Constant.statusUpdating);
				if (dbTechniques.queryByExample(found1).size() > 0) {
					dbTechniques.close();
					Constant.Message = Constant.statusUpdating;
				} else {
					Techniques found2 = new Techniques();
					found2.setStatus(Constant.statusNone);
					if (dbTechniques.queryByExample(found2).size() > 0) {
						dbTechniques.close();
						Constant.Message = "New";
					} else {
						Techniques found3 = new Techniques();
						found3.setStatus(Constant.statusUpdate);
						if (dbTechniques.queryByExample(found3).size() > 0) {
							dbTechniques.close();
							Constant.Message = "New";
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
	}

	/**
	 * Returns the trimmed status of the first Techniques with that name. It falls back to
	 * Constant.statusNone when there is no match or the query fails.
	 */
	public synchronized static String getDownloadStatus(String techniqueName) {
		String strMsg = Constant.statusNone;
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			dbTechniques.queryByExample(found);
			found.setTechniqueName(techniqueName);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				Techniques fnd = (Techniques) result.next();
				strMsg = fnd.getStatus().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return strMsg;
	}

	/**
	 * Changes the status on the retrieved object and stores that same object, so db4o updates the
	 * entry in place; a name with no match changes nothing.
	 */
	public synchronized static void addDownloadStatus(String techniqueName,
			String status) {
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			dbTechniques.queryByExample(found);
			found.setTechniqueName(techniqueName);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				Techniques fnd = (Techniques) result.next();
				fnd.setStatus(status);
				dbTechniques.store(fnd);
				System.out.println("Status Add ======> " + fnd.getStatus());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
	}

	/**
	 * Deletes the stored match and stores the passed object in its place, so every field of the
	 * argument replaces the stored ones. If there is no match, the argument is not stored.
	 */
	public synchronized static void addDownloadStatus(Techniques techniques,
			String status) {
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			dbTechniques.queryByExample(found);
			found.setTechniqueName(techniques.getTechniqueName());
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				Techniques fnd = (Techniques) result.next();
				dbTechniques.delete(fnd);
				techniques.setStatus(status);
				dbTechniques.store(techniques);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
	}

	/**
	 * Returns "none" when no Techniques has the name. Whitespace is trimmed before quotes are
	 * removed, so a stored value of quote-space-pack1-quote becomes " pack1" with its inner space
	 * kept.
	 */
	public synchronized static String getPackageName(String techName) {
		String strMsg = "none";
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			found.setTechniqueName(techName);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				Techniques fnd = (Techniques) result.next();
				strMsg = fnd.getPackageName().toString().trim()
						.replaceAll("\"", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return strMsg;
	}

	/**
	 * Returns the stored version of the first JointsTechnique with that name, or "Same" when there
	 * is none or the query fails.
	 */
	public synchronized static String checkTechniqueVersion1(String tech) {
		String strMsg = "Same";
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(tech);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				strMsg = fnd.getTechniqueVesion().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return strMsg;
	}

	/**
	 * Returns "NotSame" only when a stored JointsTechnique with the same name has a different
	 * version ignoring case. For example, "2.0" against "2.0" gives "Same" and against "2.1" gives
	 * "NotSame"; a missing entry also gives "Same".
	 */
	public synchronized static String checkTechniqueVersion(JointsTechnique tech) {
		String strMsg = "Same";
		try {
			dbTechniques = db4oTechniques();
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(tech.getTechniqueName());
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.hasNext()) {
				JointsTechnique fnd = (JointsTechnique) result.next();
				if (!fnd.getTechniqueVesion().equalsIgnoreCase(
						tech.getTechniqueVesion().toString()))
					strMsg = "NotSame";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return strMsg;
	}

	public synchronized static String downloadStatus() {
		String strMsg = Constant.statusNone;
		try {
			dbTechniques = db4oTechniques();
			Techniques found = new Techniques();
			dbTechniques.queryByExample(found);
			found.setStatus(Constant.statusNone);
			ObjectSet result = dbTechniques.queryByExample(found);
			if (result.size() > 0) {
				Techniques fnd = (Techniques) result.next();
				strMsg = fnd.getStatus().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbTechniques != null) {
				dbTechniques.close();
			}
		}
		return strMsg;
	}

	/**
	 * Only the first element's name is checked. If it is absent, the whole list is stored and
	 * "New" is returned; otherwise nothing is stored and "Exist" is returned. An empty list makes
	 * get(0) throw, which is caught, and null is returned.
	 */
	public synchronized static String addStaticTechniques(
			ArrayList<JointsTechnique> tech) {
		String msg = null;
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			JointsTechnique found = new JointsTechnique();
			found.setTechniqueName(tech.get(0).getTechniqueName());
			if (!db.queryByExample(found).hasNext()) {
				db.store(tech);
				msg = "New";
			} else {
				msg = "Exist";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return msg;
	}

	/**
	 * Stores the entire list each time an element's name is absent, and msg reflects only the last
	 * element checked. For example, [A new, B existing] stores the list while at A and returns
	 * "Exist". An empty list returns null.
	 */
	public synchronized static String addStaticPreperation(ArrayList<Preperations> tech) {
		String msg = null;
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			for (int i = 0; i < tech.size(); i++) {
				Preperations found = new Preperations();
				found.setTechniqueName(tech.get(i).getTechniqueName());
				if (!db.queryByExample(found).hasNext()) {
					db.store(tech);
					msg = "New";
				} else {
					msg = "Exist";
				}
			}
		} catch (DatabaseFileLockedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return msg;
	}

	/**
	 * Returns "alredy" only when the static file holds exactly two JointsTechnique objects; any
	 * other count, including more than two, gives "none".
	 */
	public synchronized static String getClassicSize() {
		ObjectContainer db = null;
		try {
			db = Db4o.openFile(Constant.dbStaticTechniques);
			JointsTechnique found = new JointsTechnique();
			if (db.queryByExample(found).size() == 2) {
				return "alredy";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return "none";
	}

	/**
	 * Not synchronized itself; each parsed technique goes through the synchronized
	 * checkDuplicateDescriptionTechniques, which opens and closes the file once per technique. A
	 * missing directory imports nothing, and because one try wraps the loop, a failure in one file
	 * stops the remaining files.
	 */
	public static void getFullDetailOfTechniques(String addMsg) {
		try {
			File dir = new File(Constant.DESTINATION_NAME);
			if (dir.exists()) {
				// File.list returns null when the path cannot be listed; tempXML.length then
				// throws, the exception is caught below, and nothing is imported.
				String tempXML[] = dir.list();
				for (int k = 0; k < tempXML.length; k++) {
					ArrayList<JointsTechnique> fullDetailsTechniques = XMLParser
							.getAllJointsTechniques(
									Constant.DESTINATION_NAME + tempXML[k], "");
					for (JointsTechnique jointsTechnique : fullDetailsTechniques) {
						checkDuplicateDescriptionTechniques(jointsTechnique,
								addMsg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
