/*
 * Startup screen that resets shared state in Constant and seeds stored content from bundled XML
 * when none is stored. It records the app version, then checks on a background thread a technique
 * list from XMLParser against what is stored. That thread ends in a finally block, so
 * Utils.getAllTechniques runs and the main activity opens with "Back" set to "new" even when the
 * check throws.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welnoto.rollyourown.model.Preperations;
import com.welnoto.rollyourown.model.Techniques;
import com.welnoto.rollyourown.parser.XMLParser;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SplashScreen extends Activity {

	/**
	 * Written on the background thread.
	 */
	private ArrayList<Techniques> listOfTechniques;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFullScreen();
		setContentView(R.layout.main);

		// mkdir makes only the last folder level, so the parent path must already exist.
		File folder = new File("/sdcard/RollYourOwn");
		if (!folder.exists()) {
			folder.mkdir();
		}

		// Constant's static fields outlive this activity in the same process, so they are reset
		// here before each launch.
		Constant.listJointTechniques.clear();
		Constant.listTechniques.clear();
		Constant.Message = "None";

		Constant.children = null;

		// Counts techniques whose check status is not "Exits"; resetting it stops a repeat launch
		// from adding to the old total.
		Constant.chkUpdateCnt = 0;

		Constant.VersionChecked = false;

		// bundled XML content is added when nothing is stored yet
		if (Utils.getClassicSize().equalsIgnoreCase("none")) {

			// Both technique files and the preparation file share one try, so a parse or read
			// failure in one skips the ones after it.
			try {
				Utils.addStaticTechniques(XMLParser.getClassicAndCrutchFromAnXML(SplashScreen.this, R.xml.contentclassic));

				Utils.addStaticTechniques(XMLParser.getClassicAndCrutchFromAnXML(SplashScreen.this, R.xml.contentclassicwcrutch));

				ArrayList<Preperations> pre = XMLParser.getPreperationFromAnXML(SplashScreen.this, R.xml.preperation);
				Utils.addStaticPreperation(pre);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the lookup fails, AppVersion keeps whatever value it held before.
			Constant.AppVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {

					listOfTechniques = new ArrayList<Techniques>();

					listOfTechniques = XMLParser.getAllTechniques("");
					for (Techniques tec : listOfTechniques) {

						// An update status marks the technique for download, and any status other
						// than "Exits" also counts: statuses Exits, update and new give a count of
						// 2.
						String statues = Utils.checkDuplicateTechniques(tec);

						if (statues.equalsIgnoreCase(Constant.statusUpdate)) {
							System.out.println("Update: " + tec.getTechniqueName());
							Utils.addDownloadStatus(tec, Constant.statusUpdate);
						}

						if (!statues.equalsIgnoreCase("Exits")) {
							Constant.chkUpdateCnt++;
						}
					}
				} catch (Exception e) {

				} finally {

					// Stored techniques are loaded before the main activity starts; the package is
					// given as a literal rather than taken from this context.
					Utils.getAllTechniques();
					finish();
					Intent i = new Intent();
					i.setClassName("com.welnoto.rollyourown.activity", Constant.ROLLYOUROWN_ACTIVITY);
					i.putExtra("Back", "new");
					i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				}
			}
		};
		splashThread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
