/*
 * Steps through twelve images of the classic crutch technique with a caption for each, moved by
 * the arrow images or by horizontal flings on the picture frame. stepNo is the shared cursor:
 * nextRecordData and previousRecordData change it, keep it within 0 to imageArray.length-1, set
 * the arrow images, and then call setLayout, which draws the image, caption and "n/total" counter
 * for that step. Captions come from Utils.getStepByStepStaticData(Constant.ClassicWCrutch) and are
 * indexed by the same stepNo, so that list needs at least as many entries as imageArray. onStart
 * records a start time and onStop reports the seconds spent to Flurry when it is enabled.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassicWCrutchTechniquesStepbyStepActivity extends Activity {
	
	private ImageView nextRecord;
	private ImageView previousRecord;
	private ImageButton frame;

	
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	
	private Typeface tf;
	/**
	 * Index i holds the image for step i+1; the array length sets both the last reachable step and
	 * the total shown in the counter.
	 */
	private int[] imageArray=new int[]{R.drawable.classicwcrutch1,R.drawable.classicwcrutch2,R.drawable.classicwcrutch3,
										R.drawable.classicwcrutch4,R.drawable.classicwcrutch5,R.drawable.classicwcrutch6,
										R.drawable.classicwcrutch7,R.drawable.classicwcrutch8,R.drawable.classicwcrutch9,
										R.drawable.classicwcrutch10,R.drawable.classicwcrutch11,R.drawable.classicwcrutch12};
	/**
	 * Zero-based index of the shown step, used for both imageArray and listOfStepByStep.
	 */
	private int stepNo=0;
	private TextView txtDesc;
	
	ArrayList<TechniqueStep> listOfStepByStep = new ArrayList<TechniqueStep>();
	/**
	 * Start time in milliseconds, set in onStart and read in onStop; both only touch it when
	 * Flurry is enabled.
	 */
	private long time;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.classicwcrutchtechniquesstepbystep);

		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBackStepbyStep);
		// Must be loaded before setLayout runs below, which reads the caption at stepNo.
		listOfStepByStep=Utils.getStepByStepStaticData(Constant.ClassicWCrutch);
		stepNo=0;
		TextView txtHeading =(TextView)findViewById(R.id.txtHeading);
		
		txtDesc =(TextView)findViewById(R.id.txtClassicDetails);
		
		// Bold font for the heading only; setLayout loads its own fonts for the caption and
		// counter.
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		txtHeading.setTypeface(tf);
		
		nextRecord = (ImageView) findViewById(R.id.nextRecord);
		previousRecord = (ImageView) findViewById(R.id.previousRecord);
		
		
		frame=(ImageButton)findViewById(R.id.paperFrame);
		System.gc();
		
		// Draws step 1; frame, txtDesc, previousRecord and the caption list must all be assigned
		// above, or setLayout fails.
		setLayout();
		
		System.gc();
		
		// Touches on the frame go to MyGestureDetector, and only its onFling reacts; every other
		// gesture uses the default no-op handlers.
		gestureDetector = new GestureDetector(new MyGestureDetector());
	    gestureListener = new View.OnTouchListener() {
	                public boolean onTouch(View v, MotionEvent event) {
	                    return gestureDetector.onTouchEvent(event);
	                }
	            };
	    
	    frame.setOnTouchListener(gestureListener);
	    
		//Next and previous button for the step by step instructions
		nextRecord.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				nextRecordData();
			}

			
		});

		previousRecord.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				previousRecordData();
			}

		});
		
		

		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					btnBack.setImageResource(R.drawable.btnback_push);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_CRUTCHES_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					ClassicWCrutchTechniquesStepbyStepActivity.this.startActivity(myIntent);
					ClassicWCrutchTechniquesStepbyStepActivity.this.finish();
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
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			// Stamped only when the session starts, so the duration in onStop measures from the
			// most recent onStart.
			time=System.currentTimeMillis();
		}
	}
	@Override
	public void onStop()
	{
		if(Constant.FLURRY_ENABLED) {
			long endTime=System.currentTimeMillis();
			// Integer division truncates, for example 90500 ms gives 90 seconds.
			long timeCalls=(endTime-time)/1000;
			
			Map<String, String> parameter=new HashMap<String, String>();
			
			parameter.put("Technique", "crutch");
			parameter.put("Seconds spent", Long.toString(timeCalls));
			
			FlurryAgent.onEvent("OPENED_STEPS",parameter);
			FlurryAgent.onEndSession(this);
		}
		
		super.onStop();
	}
	
	/**
	 * Both arrows are reset to enabled first, then the right arrow is disabled again if the new
	 * step is the last; for example, from stepNo 10 the step becomes 11, which equals length-1, so
	 * the right arrow greys out, and a further tap computes 12 and is clamped back to 11.
	 */
	public void nextRecordData()
	{
		
		nextRecord.setImageResource(R.drawable.rightarrow);
	    previousRecord.setImageResource(R.drawable.leftarrow);
	    
	  	stepNo=stepNo+1;
	  	
  	  	// Using >= greys the arrow on arriving at the last step, not only on trying to go past it.
  	  	if((stepNo>=imageArray.length-1)){
	  		nextRecord.setImageResource(R.drawable.rightarrow_disable);
	  		stepNo=imageArray.length-1;
	  	 }
  	  	
  	  	System.gc();
  	  	
  	  	setLayout();
  	  	
  	  	System.gc();

	  	}

	
	/**
	 * Mirrors nextRecordData: from stepNo 1 the step becomes 0 and the left arrow greys out; a
	 * further tap computes -1 and is clamped to 0.
	 */
	public void previousRecordData()
	{
		
		nextRecord.setImageResource(R.drawable.rightarrow);
	    previousRecord.setImageResource(R.drawable.leftarrow);
	  	stepNo=stepNo-1;
	  	if(stepNo<=0){
	  		previousRecord.setImageResource(R.drawable.leftarrow_disable);
	  		stepNo=0;
	  	}
	  	
	  	System.gc();
	  	
	  	setLayout();
	  	
	  	System.gc();
	}
	
	public void setLayout(){
		
	  	// Lets the first render from onCreate show a disabled left arrow; re-enabling it is left
	  	// to the two navigation methods.
	  	if(stepNo==0){
	  		previousRecord.setImageResource(R.drawable.leftarrow_disable);
	  	}
	  	
	  	frame.setImageResource(imageArray[stepNo]);
	  	frame.setScaleType(ScaleType.CENTER);
		
	  	TextView txtTotalSteps =(TextView)findViewById(R.id.txtTotalSteps);
	  	
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
	  	// Removes every double-quote character from the caption before showing it.
	  	txtDesc.setText(listOfStepByStep.get(stepNo).getStepCaption().replace("\"", ""));
	  	txtDesc.setGravity(Gravity.CENTER);
	  	tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
	  	// Evaluated left to right, so stepNo+1 is added as numbers before joining the string:
	  	// stepNo 0 shows "1/12 ".
	  	txtTotalSteps.setText(stepNo+1+"/"+imageArray.length+" ");
	  	txtTotalSteps.setTypeface(tf);
	  	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	/**
	 * A fling counts only if it drifts at most 250 px vertically and moves more than 120 px
	 * horizontally faster than 200 px/s; for example, a start x of 400 and an end x of 250 is a
	 * 150 px leftward move and advances one step.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
               
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	nextRecordData();

                }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	previousRecordData();
                }
            } catch (Exception e) {
            }
            // Returns false whether or not a step changed, and any exception thrown during the
            // checks is swallowed so a fling cannot crash the screen.
            return false;
        }
    }
    /**
     * Thresholds are raw pixels and pixels per second, as MotionEvent coordinates and fling
     * velocities are, not density-independent units.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

}
