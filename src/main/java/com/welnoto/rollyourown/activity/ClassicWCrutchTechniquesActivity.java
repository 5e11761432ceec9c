/*
 * Shows the written description of the classic crutch technique and sends taps on five of its six
 * buttons to other screens. onCreate goes full screen before inflating the layout, loads technique
 * data keyed by Constant.ClassicWCrutch, and shows the first entry's description in a Times font
 * read from assets. Each click handler swaps button images to mark the pressed one, starts its
 * target activity by class name with FLAG_ACTIVITY_NO_HISTORY, then finishes this activity, so
 * these screens replace one another instead of stacking. onStart and onStop bracket a Flurry
 * session and a timed event when Constant.FLURRY_ENABLED is set.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.model.JointsTechnique;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.util.ArrayList;

public class ClassicWCrutchTechniquesActivity extends Activity {

	/**
	 * The empty list assigned here is replaced in onCreate by the list Utils returns.
	 */
	ArrayList<JointsTechnique> listOfTechniqueDetails=new ArrayList<JointsTechnique>();
	private Typeface tf;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature is rejected by Android once
		// the window's content has been added.
		setFullScreen();
		setContentView(R.layout.classicwcrutchtechniques);
		
		// Only element 0 is read below; an empty list would make the get(0) call throw outside any
		// try block and abort onCreate.
		listOfTechniqueDetails=Utils.getTechniqueStaticData(Constant.ClassicWCrutch);
		
		final ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton)findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		final ImageButton btnStepbyStep = (ImageButton) findViewById(R.id.btnStepbyStep);
		final ImageButton btnVideo = (ImageButton) findViewById(R.id.btnVideo);
		
		TextView txtDesc=(TextView)findViewById(R.id.txtClassicDetails);
		
		// Loads the font file from the app's assets folder; if the file is absent, createFromAsset
		// throws and onCreate stops here.
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		txtDesc.setText(listOfTechniqueDetails.get(0).getTechniqueDescription().toString());
		
		// Only this handler adds the "Back" extra; the other handlers here start their targets
		// without extras.
		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// The pressed image is set before the new activity starts, so it is what shows
					// while this screen closes.
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);
					btnVideo.setImageResource(R.drawable.btnvideo);
					btnBack.setImageResource(R.drawable.btnback_push);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.ROLLYOUROWN_ACTIVITY);
					
					myIntent.putExtra("Back", "Back");
					
					// With NO_HISTORY, the started screen is dropped from the back stack once the
					// user leaves it, and finish() below drops this one.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					ClassicWCrutchTechniquesActivity.this.startActivity(myIntent);
					// Finishing after startActivity removes this screen, so pressing the device
					// back key does not return here.
					ClassicWCrutchTechniquesActivity.this.finish();
				} catch (Exception e) {

				}
				
			}

		});
		
		
		// Opens the step-by-step screen; unlike the Back handler, a failure here is printed rather
		// than ignored silently.
		btnStepbyStep.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				try {
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep_push);
					btnVideo.setImageResource(R.drawable.btnvideo);
					btnBack.setImageResource(R.drawable.btnback);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_CRUTCHES_STEP_BY_STEP_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					
					ClassicWCrutchTechniquesActivity.this.startActivity(myIntent);
					ClassicWCrutchTechniquesActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		});
		
		btnVideo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				try {
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);
					btnVideo.setImageResource(R.drawable.btnvideo_push);
					btnBack.setImageResource(R.drawable.btnback);
					
					Intent myIntent = new Intent();
					 
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_CRUTCHES_VIDEO_ACTIVITY);
		
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				
					ClassicWCrutchTechniquesActivity.this.startActivity(myIntent);
					ClassicWCrutchTechniquesActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		});
		
		// The bottom icons use on/off images instead of push images: the tapped one is turned on
		// and the other two off.
		btnPrepartion.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnPrepartion.setImageResource(R.drawable.prepicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.PREPARATION_ACTIVITY);
					
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					
					ClassicWCrutchTechniquesActivity.this.startActivity(myIntent);
					ClassicWCrutchTechniquesActivity.this.finish();
				} catch (Exception e) {

				}
				
			}

		});
		btnShare.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnShare.setImageResource(R.drawable.shareicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
					
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					ClassicWCrutchTechniquesActivity.this.startActivity(myIntent);
					ClassicWCrutchTechniquesActivity.this.finish();
				} catch (Exception e) {

				}
			}

		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		if(Constant.FLURRY_ENABLED) {
			// The session opened here is closed in onStop; passing true to logEvent makes
			// OPENED_CRUTCH a timed event that onStop ends.
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			
			FlurryAgent.logEvent("OPENED_CRUTCH",true);
		}
	}
	
	@Override
	public void onStop()
	{
		
		// The timed event is ended before the session closes, and super.onStop runs last so both
		// calls happen while the activity is still stopping.
		if(Constant.FLURRY_ENABLED) {
			FlurryAgent.endTimedEvent("OPENED_CRUTCH");
			FlurryAgent.onEndSession(this);
		}
		
		super.onStop();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Removes the title bar and sets the fullscreen window flag; callers must invoke it before
	 * setContentView.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
