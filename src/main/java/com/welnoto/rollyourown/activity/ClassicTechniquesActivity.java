/*
 * Shows the classic technique's description and sends taps on to other screens. onCreate first
 * sets full screen, then inflates the layout, loads the classic technique data, shows the
 * description in the times.ttf face and wires five buttons. Each button marks itself pressed in
 * its row and starts a screen named by a Constant class name with FLAG_ACTIVITY_NO_HISTORY. That
 * flag drops the started screen from the back stack once the user leaves it, and the button then
 * finishes this activity. When Constant.FLURRY_ENABLED is true, onStart and onStop bracket a
 * Flurry session and the timed event OPENED_CLASSIC.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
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

public class ClassicTechniquesActivity extends Activity{
	
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestWindowFeature throws once content has
        // been set.
        setFullScreen();
        setContentView(R.layout.classictechniques);
        
        ArrayList<JointsTechnique> listOfTechniqueDetails=new ArrayList<JointsTechnique>();
        // Only the first entry is read below; an empty list would make get(0) throw
        // IndexOutOfBoundsException and abort onCreate.
        listOfTechniqueDetails= Utils.getTechniqueStaticData(Constant.Classic);
    	
    	final ImageButton btnTechquies = (ImageButton) this.findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton) this.findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) this.findViewById(R.id.shareIcon);
		final ImageButton btnBack=(ImageButton) this.findViewById(R.id.btnBack);
		
		final ImageButton btnStepbyStep=(ImageButton) this.findViewById(R.id.btnStepbyStep);
		final ImageButton btnVideo=(ImageButton) this.findViewById(R.id.btnVideo);
		final TextView txtDesc=(TextView)this.findViewById(R.id.txtClassicDetails);
		// Loads times.ttf from the APK's assets directory for the description text.
		Typeface tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		txtDesc.setText(listOfTechniqueDetails.get(0).getTechniqueDescription().toString());
		
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting the target and finishing share one try block: if startActivity throws,
				// finish is skipped and this screen stays open.
				try {
					

					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);
					btnVideo.setImageResource(R.drawable.btnvideo);
					btnBack.setImageResource(R.drawable.btnback_push);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),Constant.ROLLYOUROWN_ACTIVITY);
					// Only this button adds an extra to its intent, keyed and valued "Back".
					myIntent.putExtra("Back", "Back");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					ClassicTechniquesActivity.this.finish();
					
				} catch (Exception e) {
					
				}

			}
		});
		
		btnStepbyStep.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					// Step-by-step, video and back form one row, so all three images are reset and
					// only the tapped one gets its _push variant.
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep_push);
					btnVideo.setImageResource(R.drawable.btnvideo);
					btnBack.setImageResource(R.drawable.btnback);
					Intent myIntent= new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_STEP_BY_STEP_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					ClassicTechniquesActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		});
		
		btnVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					btnStepbyStep.setImageResource(R.drawable.btnstepbystep);
					btnVideo.setImageResource(R.drawable.btnvideo_push);
					btnBack.setImageResource(R.drawable.btnback);
					Intent myIntent= new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_VIDEO_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					ClassicTechniquesActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		});
		
        btnPrepartion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					// Preparation, share and techniques form the icon row; the tapped icon is set
					// to _on and the other two to _off.
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnPrepartion.setImageResource(R.drawable.prepicon_on);
					Intent myIntent= new Intent();
					myIntent.setClassName(v.getContext(), Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					ClassicTechniquesActivity.this.finish();
				} catch (Exception e) {
					
				}

			}
		});
        
        
        
        btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnShare.setImageResource(R.drawable.shareicon_on);
					Intent myIntent= new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					ClassicTechniquesActivity.this.finish();
				} catch (Exception e) {
					
				}

			}
		});
    
    
    
    }
    
    /**
     * Paired with onStop: logEvent with true opens a timed event that endTimedEvent closes before
     * the session ends.
     */
    @Override
	 public void onStart() {
	  super.onStart();
	  if(Constant.FLURRY_ENABLED){
	  FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	  FlurryAgent.logEvent("OPENED_CLASSIC", true);
	  }
	 }
	 
	 @Override
	 public void onStop() {
		 if(Constant.FLURRY_ENABLED){
	  FlurryAgent.endTimedEvent("OPENED_CLASSIC");
	  FlurryAgent.onEndSession(this);
		 }
	  super.onStop();
	 }
	
	
	 /**
	  * Only delegates to the superclass, so a configuration change gets the default Activity
	  * handling.
	  */
	 @Override
	    public void onConfigurationChanged(
	            android.content.res.Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	    
	    /**
	     * Hides the title bar and sets the fullscreen window flag, which also hides the status
	     * bar.
	     */
	    public void setFullScreen() {

	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
}
