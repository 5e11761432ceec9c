/*
 * Pages through the thirteen classic steps, each an image from imageArray with the caption at the
 * same index of the loaded step list. stepNo is the shared cursor. Arrow taps and horizontal
 * flings on the frame call nextRecordData or previousRecordData, which move and clamp it, and then
 * setLayout redraws the image, caption and counter from it. The arrows stay clickable at both
 * ends; only their images change to the disabled ones. With Flurry enabled, onStart stamps the
 * start time and onStop reports the seconds spent under OPENED_STEPS.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.HashMap;
import java.util.Map;

public class ClassicTechniquesStepbyStepActivity extends Activity{

	private Typeface tf;
	private ImageView nextRecord;
	private ImageView previousRecord;
	/**
	 * Current index into imageArray and listOfStepByStep, kept within 0..imageArray.length-1, that
	 * is 0..12.
	 */
	private int stepNo = 0;
	private long time;
	private ImageButton frame;
	private int[] imageArray={R.drawable.classic1,R.drawable.classic2,R.drawable.classic3,
								R.drawable.classic4,R.drawable.classic5,R.drawable.classic6,
								R.drawable.classic7,R.drawable.classic8,R.drawable.classic9,
								R.drawable.classic10,R.drawable.classic11,R.drawable.classic12,
								R.drawable.classic13};
	/**
	 * Must hold at least imageArray.length entries, since setLayout reads the caption at every
	 * index up to 12.
	 */
	ArrayList<TechniqueStep> listOfStepByStep=new ArrayList<TechniqueStep>();
	private TextView txtDesc;
	
	private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
	
	/**
	 * Fling limits in pixels and pixels per second: over 120 px of horizontal travel, at most 250
	 * px of vertical drift, and over 200 px/s of horizontal speed.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.classictechniquesstepbystep);
		final ImageButton btnBack=(ImageButton) this.findViewById(R.id.btnBackStepbyStep);
		TextView txtHeading=(TextView)this.findViewById(R.id.txtHeading); 
		listOfStepByStep= Utils.getStepByStepStaticData(Constant.Classic);
		
		stepNo=0;
		txtDesc=(TextView) this.findViewById(R.id.txtClassicDetails);
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
	    txtHeading.setTypeface(tf);
	   
	     
	     nextRecord = (ImageView)this.findViewById(R.id.nextRecord);
		 previousRecord = (ImageView)this.findViewById(R.id.previousRecord);
		 
		 frame = (ImageButton)this.findViewById(R.id.paperFrame);
		 System.gc();
		 this.setLayout();
		 System.gc();
		 
		 gestureDetector = new GestureDetector(new MyGestureDetector());
         gestureListener = new View.OnTouchListener() {
             public boolean onTouch(View v, MotionEvent event) {
                 return gestureDetector.onTouchEvent(event);
             }
         };
       
         frame.setOnTouchListener(gestureListener);
	
         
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
         
        	btnBack.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {
    				try {
    					
    					btnBack.setImageResource(R.drawable.btnback_push);
    					Intent myIntent= new Intent();
    					myIntent.setClassName(v.getContext(), Constant.CLASSIC_TECHNIQUES_ACTIVITY);
    					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    					startActivity(myIntent);
    					ClassicTechniquesStepbyStepActivity.this.finish();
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
	  FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	  // Start time for the OPENED_STEPS duration; it is set and read only when Flurry is enabled.
	  time = System.currentTimeMillis();
	  }
	 }
	 
	 @Override
	 public void onStop() {
		 if(Constant.FLURRY_ENABLED){
	  long endTime = System.currentTimeMillis();
	  // Integer division truncates to whole seconds, so 2,500 ms becomes 2.
	  long difference = (endTime - time) / 1000;	
	  Map<String, String> articleParams = new HashMap<String, String>();
	  articleParams.put("Technique", "classic");
	  articleParams.put("Seconds spent", Long.toString(difference));
	  FlurryAgent.onEvent("OPENED_STEPS", articleParams);
	  FlurryAgent.onEndSession(this);
		 }
	  super.onStop();
	 }
	
	 @Override
	    public void onConfigurationChanged(
	            android.content.res.Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	    
	    public void setFullScreen() {

	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }

	    
		public void nextRecordData(){
			
			// Both arrows are first reset to their enabled images; the clamp below then disables
			// only the arrow for the end that was reached.
			nextRecord.setImageResource(R.drawable.rightarrow);
			previousRecord.setImageResource(R.drawable.leftarrow);

			// Advance, then clamp. From step 11, stepNo becomes 12, the last of 13, which meets
			// length-1, so the right arrow is disabled as the last image shows. A further tap
			// gives 13, which is clamped back to 12.
			stepNo++;
			
			if(stepNo>=imageArray.length-1) {
				nextRecord.setImageResource(R.drawable.rightarrow_disable);
				stepNo=imageArray.length-1;
			}
			System.gc();
	 		setLayout();
			System.gc();
			
		}
		
		public void previousRecordData(){
			
			nextRecord.setImageResource(R.drawable.rightarrow);
			previousRecord.setImageResource(R.drawable.leftarrow);
			stepNo--;
			
			// From step 1 the index drops to 0 and the left arrow is disabled; a tap at 0 gives
			// -1, which is clamped back to 0.
			if(stepNo<=0){
				previousRecord.setImageResource(R.drawable.leftarrow_disable);
				stepNo=0;
			}
			System.gc();
	 		setLayout();
			System.gc();
		}
		
		public void setLayout(){
			// Covers the first display from onCreate, before any arrow tap has disabled the left
			// arrow.
			if(stepNo==0) {
				previousRecord.setImageResource(R.drawable.leftarrow_disable);
			}
			frame.setImageResource(imageArray[stepNo]);
			frame.setScaleType(ImageView.ScaleType.CENTER);
			TextView txtTotalSteps=(TextView)this.findViewById(R.id.txtTotalSteps);
			tf = Typeface.createFromAsset(getAssets(), "times.ttf");
			txtDesc.setTypeface(tf);
			// Shows the caption at the same index as the image, with every double quote character
			// removed.
			txtDesc.setText(listOfStepByStep.get(stepNo).getStepCaption().replace("\"", ""));
			tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
			// stepNo+1 is added as integers before string concatenation, so index 4 shows "5/13 ".
			txtTotalSteps.setText(stepNo+1+"/"+imageArray.length+" ");	
		    txtTotalSteps.setTypeface(tf);
				
		}
		
		class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
	        @Override
	        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            try {
	                // Swipes that drift more than 250 px vertically are ignored. Right to left
	                // (start x minus end x over 120) goes forward and left to right goes back, and
	                // both need over 200 px/s horizontally. For example, 400 to 250 px at 300 px/s
	                // gives 150 > 120, so nextRecordData runs.
	                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                    return false; 
	                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	nextRecordData();
	                 } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	                	 previousRecordData();
	                }
	            } catch (Exception e) {
	            	
	            }
	            // Returns false whether or not the step changed, so the fling is never reported as
	            // consumed.
	            return false;
	        }
	    }
	
}
