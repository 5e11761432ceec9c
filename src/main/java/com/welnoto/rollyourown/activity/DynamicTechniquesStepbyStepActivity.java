/*
 * Pages through the steps of the technique named by the techniqueName extra. Each step's picture
 * is drawn from a file path, and its caption comes from the list that Utils.getStepByStepData
 * returns. stepNo is the shared cursor: the arrow click handlers and the fling detector change it
 * through nextRecordData and previousRecordData, which clamp it to the list, and setLayout redraws
 * the picture, caption and counter. setLayout also looks up frame, so it has to run before frame
 * gets its touch listener. Time spent on screen is measured between onStart and onStop for
 * analytics.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the steps of a technique one at a time, with its picture and
 * caption. Steps are changed with the arrow buttons or by swiping.
 */
public class DynamicTechniquesStepbyStepActivity extends Activity {

	/**
	 * The list must hold at least one step, because setLayout reads get(stepNo) on the first draw.
	 */
	ArrayList<TechniqueStep> listOfStepByStep = new ArrayList<TechniqueStep>();

	private int stepNo = 0;
	private ImageButton frame;
	private TextView txtDesc;
	private TextView txtTotalSteps;
	private ImageView nextRecord;
	private ImageView previousRecord;
	Typeface tf;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private String techniqueName;
	private TextView txtHeading;

	/**
	 * Start time in milliseconds, set only when analytics is enabled. onStop reads it under the
	 * same flag.
	 */
	private long time;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.dynamictechniquesstepbystep);

		techniqueName = getIntent().getStringExtra("techniqueName");

		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBackStepbyStep);
		nextRecord = (ImageView) findViewById(R.id.nextRecord);
		previousRecord = (ImageView) findViewById(R.id.previousRecord);

		// Get all the Step by step related data from the utils
		// then added that data to listOfStepByStep
		listOfStepByStep = Utils.getStepByStepData(techniqueName);

		stepNo = 0;

		System.gc();

		// Draws step 0 and attaches the arrow click handlers. It has to come before
		// frame.setOnTouchListener below, because frame stays null until setLayout assigns it.
		getDynamicStepbyStep();

		System.gc();

		txtHeading = (TextView) findViewById(R.id.txtHeading);
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		txtHeading.setText(techniqueName);
		txtHeading.setTypeface(tf);

		/* define new Gesture Detection Class */
		gestureDetector = new GestureDetector(new MyGestureDetector());
		/* Gesture Listener-triggers EventHandler */
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Only the picture takes swipes here; the caption does not.
		frame.setOnTouchListener(gestureListener);

		// Back Button Click
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					btnBack.setImageResource(R.drawable.btnback_push);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.DYNAMIC_TECHNIQUES_ACTIVITY);
					// Sends the name back so the techniques screen can look the same technique up
					// again.
					myIntent.putExtra("techniqueName", techniqueName);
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
			FlurryAgent.onStartSession(this,
					"YOUR_FLURRY_API_KEY");

			time = System.currentTimeMillis();
		}
	}

	@Override
	public void onStop() {

		if (Constant.FLURRY_ENABLED) {
			// Whole seconds on screen, truncated: 95,400 ms elapsed gives 95.
			long endTime = (System.currentTimeMillis() - time) / 1000;
			HashMap<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("Technique", techniqueName);
			articleParams.put("Seconds spent", Long.toString(endTime));
			FlurryAgent.onEvent("OPENED_STEPS", articleParams);
			FlurryAgent.onEndSession(this);
		}
		super.onStop();

	}

	public void getDynamicStepbyStep() {
		if (stepNo == 0) {
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
		}

		System.gc();

		setLayout();

		System.gc();

		nextRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				nextRecordData();
			}
		});

		previousRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previousRecordData();
			}
		});
	}

	public void nextRecordData() {
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		stepNo = stepNo + 1;
		// Clamps at the last step. With a one-step list, 0 becomes 1, and since 1 >= 0, stepNo
		// returns to 0 and the right arrow greys.
		if (stepNo >= listOfStepByStep.size() - 1) {
			nextRecord.setImageResource(R.drawable.rightarrow_disable);
			stepNo = listOfStepByStep.size() - 1;
		}
		System.gc();
		setLayout();
		System.gc();
	}

	public void previousRecordData() {
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		stepNo = stepNo - 1;
		// Clamps at the first step. Going back from 0 gives -1, which is reset to 0, so get never
		// sees a negative index.
		if (stepNo <= 0) {
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
			stepNo = 0;
		}
		System.gc();
		setLayout();
		System.gc();
	}

	// Configuration Changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * frame, txtDesc and txtTotalSteps are looked up again on each redraw, so they are assigned
	 * whichever path calls this first.
	 */
	public void setLayout() {

		frame = (ImageButton) findViewById(R.id.paperFrame);

		File imgFile = new File(listOfStepByStep.get(stepNo)
				.getStepPicturePath().replaceAll("\"", ""));

		// If the step's picture file is missing, the frame keeps the bitmap of the previously
		// shown step, or the layout's own image on the first draw.
		if (imgFile.exists()) {

			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
			frame.setImageBitmap(myBitmap);
		}
		txtDesc = (TextView) findViewById(R.id.txtClassicDetails);
		txtTotalSteps = (TextView) findViewById(R.id.txtTotalSteps);
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		txtDesc.setText((listOfStepByStep.get(stepNo).getStepCaption())
				.replaceAll("\"", ""));
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		// The counter is 1-based: stepNo 2 of 5 steps shows "3/5 ".
		txtTotalSteps.setText((stepNo + 1) + "/" + listOfStepByStep.size() + " ");
		txtTotalSteps.setTypeface(tf);
	}

	public void setFullScreen() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/* Create a simple class, that can be used to */
	/* implement the event-handling methods */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Swipes that drift more than 250 px vertically are ignored. A leftward swipe of
				// over 120 px at more than 200 px/s calls nextRecordData, and the same swipe to
				// the right calls previousRecordData.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// swipe right to left - Next click
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					nextRecordData();
				}// swipe left to right - Previous Click
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					previousRecordData();
				}

			} catch (Exception e) {
			}
			return false;
		}
	}

}
