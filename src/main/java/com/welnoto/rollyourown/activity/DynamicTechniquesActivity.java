/*
 * Shows one technique, chosen by the techniqueName extra of the launching intent. getDynamicData
 * looks the technique up, fills the header image, main picture and description from the matching
 * entries, and wires the step-by-step button to that entry. The launching intent is kept in the
 * field myIntent, which the video handler and the analytics callbacks read again later. The
 * navigation buttons start other activities by class name; all except the video button also finish
 * this screen.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.io.File;

public class DynamicTechniquesActivity extends Activity {

	private ImageButton btnImage;
	private TextView txtDescription;
	private ImageView imgTitle;
	private ProgressDialog pd;
	private ImageButton btnStepbyStep;
	private ImageButton btnVideo;
	private ImageButton btnTechquies;
	private ImageButton btnPrepartion;
	private ImageButton btnShare;
	private ImageButton btnBack;

	/**
	 * getDynamicData sets this from the technique entry with double quotes removed. The video
	 * button forwards it, so it stays null if no entry was loaded.
	 */
	private String videoPath;
	/**
	 * This is the intent that started this screen, not a new one. The handlers declare locals with
	 * the same name, so they reach this field as DynamicTechniquesActivity.this.myIntent.
	 */
	Intent myIntent;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content exists.
		setFullScreen();
		setContentView(R.layout.dynamictechniques);

		// Initializing the progress bar
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		btnImage = (ImageButton) findViewById(R.id.classicTech);
		txtDescription = (TextView) findViewById(R.id.txtClassicDetails);

		// Initializing the title image on top
		imgTitle = (ImageView) findViewById(R.id.classicTitle);

		// Initializing the menu buttons
		btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		btnShare = (ImageButton) findViewById(R.id.shareIcon);

		btnBack = (ImageButton) findViewById(R.id.btnBack);

		btnStepbyStep = (ImageButton) findViewById(R.id.btnStepbyStep);
		btnVideo = (ImageButton) findViewById(R.id.btnVideo);

		myIntent = getIntent();

		// This must follow every findViewById above, because it writes into imgTitle, btnImage and
		// txtDescription and sets the listener on btnStepbyStep.
		getDynamicData();

		// Back Button Click
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// set all buttons to idle state
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);
					btnVideo.setImageResource(R.drawable.btnvideo);

					// button image to push state
					btnBack.setImageResource(R.drawable.btnback_push);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.ROLLYOUROWN_ACTIVITY);
					myIntent.putExtra("Back", "Back");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {

				}
			}
		});

		// Video Button Click
		btnVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// set all buttons to idle state

					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);

					// video button push state
					btnVideo.setImageResource(R.drawable.btnvideo_push);
					// The video screen is started without NO_HISTORY and without finish, so Back
					// from it returns here.
					btnBack.setImageResource(R.drawable.btnback);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.DYNAMIC_VIDEO_ACTIVITY);
					// Both values come from this screen: the name from the launching intent and
					// the path from the loaded entry.
					myIntent.putExtra("techniqueName",
							DynamicTechniquesActivity.this.myIntent.getStringExtra("techniqueName"));
					myIntent.putExtra("videoPath", videoPath);

					startActivity(myIntent);

				} catch (Exception e) {

				}
			}
		});

		// Preparation Button Click
		btnPrepartion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set the button image
				try {

					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnPrepartion.setImageResource(R.drawable.prepicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();

				} catch (Exception e) {

				}
			}
		});

		// Share Button Click
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set the button image
				try {

					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);

					btnShare.setImageResource(R.drawable.shareicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.SHARE_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();

				} catch (Exception e) {

				}
			}
		});

	}

	

	@Override
	public void onStart() {
		super.onStart();

		// Starts a timed event named after the technique. onStop ends it under the same name, so
		// both must build the name the same way.
		if (Constant.FLURRY_ENABLED) {
			FlurryAgent.onStartSession(this,
					"YOUR_FLURRY_API_KEY");

			FlurryAgent.logEvent(
					"OPENED_" + myIntent.getStringExtra("techniqueName"), true);
		}
	}

	@Override
	public void onStop() {
		// Ends the timed event before closing the session it belongs to.
		if (Constant.FLURRY_ENABLED) {
			FlurryAgent.endTimedEvent("OPENED_"
					+ myIntent.getStringExtra("techniqueName"));
			FlurryAgent.onEndSession(this);
		}
		super.onStop();

	}
	
	// Configuration Changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Looks up the technique by its trimmed name, then reads the shared
	 * Constant.listJointTechniques. If the techniqueName extra is missing, getStringExtra returns
	 * null and toString throws here. Each pass of the loop overwrites videoPath, both images, the
	 * text and the step-by-step listener, so with several entries the last one is what stays on
	 * screen.
	 */
	public void getDynamicData() {

		Utils.getSpecificTechniques(myIntent
				.getStringExtra("techniqueName").toString().trim());

		for (JointsTechnique jointTechniques : Constant.listJointTechniques) {

			videoPath = jointTechniques.getTechniqueVideoPath().toString()
					.replaceAll("\"", "");
			File headerImgFile = new File(jointTechniques.getTechniqueHeaderImagePath());

			// An image is decoded only if its file exists; otherwise the view keeps the image the
			// layout gave it.
			if (headerImgFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(headerImgFile.toString());
				imgTitle.setImageBitmap(myBitmap);
			}

			final File imgFile = new File(jointTechniques.getTechniqueImagePath());

			if (imgFile.exists()) {

				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
				btnImage.setImageBitmap(myBitmap);
			}

			Typeface tf = Typeface.createFromAsset(getAssets(), "times.ttf");
			txtDescription.setText(jointTechniques.getTechniqueDescription()
					.toString());
			txtDescription.setTypeface(tf);

			// StepbyStep Button Click
			btnStepbyStep.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						btnStepbyStep
								.setImageResource(R.drawable.btnstepbystep_push);
						btnVideo.setImageResource(R.drawable.btnvideo);
						btnBack.setImageResource(R.drawable.btnback);

						Intent myIntent = new Intent();
						myIntent.setClassName(v.getContext(),
								Constant.DYNAMIC_STEP_BY_STEP_ACTIVITY);
						// Passes the name stored in the entry. The step-by-step screen uses it for
						// its own lookup and for its Back button.
						myIntent.putExtra("techniqueName", jointTechniques
								.getTechniqueName().toString());
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(myIntent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});			
			
		}

	}

	public void setFullScreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	

}
