/*
 * Shows the papers preparation steps as a three-frame slideshow: each step pairs a drawable from
 * arr with a caption from the step list loaded for Constant.Papers, and setLayout redraws both
 * along with an "n/3" counter for the current stepNo. Arrow taps and horizontal flings on the
 * image or the caption both go through nextRecordData and previousRecordData. Those methods clamp
 * stepNo, toggle the arrow images and then call setLayout. The back, techniques and share buttons
 * each start another activity with no-history set and finish this one. Analytics sessions open in
 * onStart and close in onStop when Constant.FLURRY_ENABLED is set.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.util.ArrayList;

public class PapersActivity extends Activity {
	private Typeface tf;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Fling limits in pixels and pixels per second: a swipe counts only if it moves more than 120
	 * horizontally at more than 200 horizontal speed, and drifts no more than 250 vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
   
	/**
	 * One frame per step; its length bounds stepNo to 0..2 and supplies the total shown in the
	 * counter, so the caption list must hold at least as many entries.
	 */
	private int arr[] = {R.drawable.papersframe1, R.drawable.papersframe2,
			R.drawable.papersframe3,};

	
	/**
	 * Index of the current step into both arr and listOfStepByStep.
	 */
	private int stepNo = 0;
	private ImageView nextRecord;
	private ImageView previousRecord;
	private TextView txtDesc;	
	private ImageButton frame;
	ArrayList<TechniqueStep> listOfStepByStep = new ArrayList<TechniqueStep>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Must run before setContentView, because Android rejects window feature requests once
		 // content has been set.
		 setFullScreen();
		setContentView(R.layout.papers);
		listOfStepByStep=Utils.getStepByStepStaticDataForPreperation(Constant.Papers);
		txtDesc = (TextView) findViewById(R.id.txtPapersDetails);
		ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		nextRecord=(ImageView) findViewById(R.id.nextRecord);
		previousRecord=(ImageView) findViewById(R.id.previousRecord);
		frame = (ImageButton) findViewById(R.id.frame);
		gestureDetector = new GestureDetector(new MyGestureDetector());
        // Both the frame and the caption route raw touches to the detector, so a fling on either
        // one changes the step.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        frame.setOnTouchListener(gestureListener);
        
        txtDesc.setOnTouchListener(gestureListener);
        
		stepNo = 0;
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		
			System.gc();
			// Draws step 0, which also shows the disabled left arrow.
			setLayout();
			System.gc();
		
		nextRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextRecordData();
			}
		});
		
		previousRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				previousRecordData();
			}
		});
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnBack.setImageResource(R.drawable.btnback_push);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnTechquies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.ROLLYOUROWN_ACTIVITY);
					myIntent.putExtra("Back", "Back");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies
							.setImageResource(R.drawable.techniquesicon_off);
					btnShare.setImageResource(R.drawable.shareicon_on);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		}
	
	@Override
	public void onStart() {
		super.onStart();
		if(Constant.FLURRY_ENABLED){
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			// The true flag starts a timed event, which onStop closes with endTimedEvent before
			// ending the session.
			FlurryAgent.logEvent("OPENED_PAPERS_TAB", true);
		}
	}

	@Override
	public void onStop() {
		if(Constant.FLURRY_ENABLED){
			FlurryAgent.endTimedEvent("OPENED_PAPERS_TAB");
			FlurryAgent.onEndSession(this);
		}
		super.onStop();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	   
	}
	
	/**
	 * Advances one step: both arrows are first reset to enabled, then the right arrow is disabled
	 * on reaching the last frame. From stepNo 1 the increment gives 2, which equals arr.length -
	 * 1, so the arrow greys out; a further call gives 3, which is clamped back to 2, so setLayout
	 * never indexes past the array.
	 */
	public void nextRecordData(){
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		
		stepNo++;
		if (stepNo >= this.arr.length - 1) {
			nextRecord.setImageResource(R.drawable.rightarrow_disable);			
			stepNo = this.arr.length - 1;			
		} 		
		System.gc();
		setLayout();		
		System.gc();
	}
	
	/**
	 * Mirror of nextRecordData: from stepNo 1 the decrement gives 0 and the left arrow is
	 * disabled, and any further call clamps -1 back to 0.
	 */
	public void previousRecordData(){
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);			
		stepNo--;
		if (stepNo <= 0) {
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
			stepNo = 0;
		}
		System.gc();
		setLayout();
		System.gc();
	}
	
	public void setLayout() {
		// Covers the first draw from onCreate, where no navigation method has set the arrow yet.
		if(stepNo==0){
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
		}
		frame.setImageResource(arr[stepNo]);
		TextView txtTotalSteps=(TextView)findViewById(R.id.txtTotalSteps);
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		// Double quote characters are stripped from the caption before it is displayed.
		txtDesc.setText(listOfStepByStep.get(stepNo).getStepCaption().replace("\"", ""));
		tf= Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		// The counter is one-based, so at stepNo 2 it reads "3/3 ".
		txtTotalSteps.setText((stepNo+1)+"/"+this.arr.length+" ");
		txtTotalSteps.setTypeface(tf);
	}
	
	 public void setFullScreen() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	 class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            try {
	                // A fling that drifts too far vertically is ignored entirely.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                    return false;
	                // right to left swipe
	                if((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                    nextRecordData();
	                }else if((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                    previousRecordData();
	                }
	            } catch (Exception e) {
	            }
	            // Returns false in every case, including after a step change, and any exception
	            // thrown while changing step is caught and dropped.
	            return false;
	        }

	    }
}
