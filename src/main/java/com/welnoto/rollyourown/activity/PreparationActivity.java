/*
 * Shows the preparation menu, whose four buttons each open one topic screen. The tapped button
 * gets its pushed image and the other three get their normal one; then an intent naming the
 * matching activity class from Constant is started with no-history set, and this activity
 * finishes. The techniques and share icons in the tab bar switch tabs the same way, and the
 * techniques intent carries a "Back" extra. Any exception in a click handler is caught and
 * ignored. Analytics sessions run from onStart to onStop when Constant.FLURRY_ENABLED is set.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.util.Constant;

public class PreparationActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Called before setContentView because window features cannot be requested after content
		 // is set.
		 setFullScreen();
		setContentView(R.layout.preperation);
		ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon); 
		ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon); 
		
		ImageButton btnShare = (ImageButton)findViewById(R.id.shareIcon); 
		
		// Declared final so the anonymous click listeners can each reset the images of all four
		// buttons.
		final ImageButton btnMixture = (ImageButton) findViewById(R.id.btnMixture); 
		final ImageButton btnPapers = (ImageButton) findViewById(R.id.btnPapers); 
		final ImageButton btnCrutches = (ImageButton)findViewById(R.id.btnCrutches); 
		final ImageButton btnPacking = (ImageButton)findViewById(R.id.btnPacking); 
		
		btnMixture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPacking.setImageResource(R.drawable.packingbutton);
					btnCrutches.setImageResource(R.drawable.crutchesbutton);
					btnPapers.setImageResource(R.drawable.papersbutton);
					btnMixture.setImageResource(R.drawable.mixturebutton_push);
					
					// With FLAG_ACTIVITY_NO_HISTORY the launched screen is not kept in the task
					// history once the user leaves it, and finish() drops this menu, so Back from
					// the topic screen does not come back here.
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.MIXURE_ACTIVITY);		
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {				
				}
			}
		});
		
		btnPapers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPacking.setImageResource(R.drawable.packingbutton);
					btnCrutches.setImageResource(R.drawable.crutchesbutton);
					btnPapers.setImageResource(R.drawable.papersbutton_push);
					btnMixture.setImageResource(R.drawable.mixturebutton);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.PAPERS_ACTIVITY);		
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {				
				}
			}
		});
		
		btnCrutches.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPacking.setImageResource(R.drawable.packingbutton);
					btnCrutches.setImageResource(R.drawable.crutchesbutton_push);
					btnPapers.setImageResource(R.drawable.papersbutton);
					btnMixture.setImageResource(R.drawable.mixturebutton);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CRUTCHES_ACTIVITY);		
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {				
				}
			}
		});
		
		btnPacking.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPacking.setImageResource(R.drawable.packingbutton_push);
					btnCrutches.setImageResource(R.drawable.crutchesbutton);
					btnPapers.setImageResource(R.drawable.papersbutton);
					btnMixture.setImageResource(R.drawable.mixturebutton);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.PACKING_ACTIVITY);		
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {				
				}
			}
		});
		
		btnTechquies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {					
					// Only the tab icons change here; the four topic buttons keep whatever images
					// they already have.
					btnPrepartion.setImageResource(R.drawable.prepicon_off); 
					btnShare.setImageResource(R.drawable.shareicon_off); 
					btnTechquies.setImageResource(R.drawable.techniquesicon_on); 
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.ROLLYOUROWN_ACTIVITY);
					// The same extra the papers screen sends when it switches to techniques.
					myIntent.putExtra("Back", "Back");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {				
				}
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {					
					btnPrepartion.setImageResource(R.drawable.prepicon_off); 
					btnTechquies.setImageResource(R.drawable.techniquesicon_off); 
					btnShare.setImageResource(R.drawable.shareicon_on); 
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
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
		if (Constant.FLURRY_ENABLED) {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			// A plain event, unlike the timed event the papers screen opens, so onStop only has to
			// end the session.
			FlurryAgent.onEvent("OPENED_PREPARATION_TAB");
		}
	}

	@Override
	public void onStop() {
		if (Constant.FLURRY_ENABLED) {
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}

	/**
	 * Defers entirely to the superclass, so nothing is rebuilt here when the configuration
	 * changes.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	  
	}
	
	 public void setFullScreen() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
}
