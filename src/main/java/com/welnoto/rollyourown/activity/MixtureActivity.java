/*
 * Runs a four-step slideshow for the mixtures preparation screen: each step pairs a frame from
 * imageArray with the caption at the same index in listOfStepByStep. The user moves between steps
 * with the arrow images or a horizontal fling on the picture or caption. Either way the call
 * reaches nextRecordData or previousRecordData, which change the shared stepNo and keep it inside
 * the array, then call setLayout to redraw. The three bottom buttons and the back button each
 * start another screen and finish this one. A timed analytics event runs from onStart to onStop.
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

public class MixtureActivity extends Activity {

	/** Shows the description of the current step */
	private TextView txtDesc;
	/** Font used for the step texts */
	private Typeface tf;
	/** To navigate step of current technique to right side */
	private ImageView nextRecord;
	/** To navigate step of current technique to left side */
	private ImageView previousRecord;
	/** To store step descriptions object */
	ArrayList<TechniqueStep> listOfStepByStep = new ArrayList<TechniqueStep>();
	/** To store step images list as array */
	private int[] imageArray = { R.drawable.mixtureframe1,
			R.drawable.mixtureframe2, R.drawable.mixtureframe3,
			R.drawable.mixtureframe4 };
	/** To store step number as incremental */
	private int stepNo = 0;
	View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector;
	
	private ImageButton frame;

	/**
	 * A fling counts only if it travels more than 100 px horizontally, drifts no more than 300 px
	 * vertically and moves faster than 250 px per second along x; all three limits are checked in
	 * MyGestureDetector.onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 300;
	private static final int SWIPE_THRESHOLD_VELOCITY = 250;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// To set a given flag's state
		setFullScreen();
		// Must come after setFullScreen, because requestWindowFeature is only accepted before the
		// content view is set.
		setContentView(R.layout.mixtures);

		// Captions are read by stepNo alongside imageArray, so this list must hold at least four
		// entries or setLayout throws an index error on a later step.
		listOfStepByStep = Utils
				.getStepByStepStaticDataForPreperation(Constant.Mixtures);

		// To access references of component in layout
		txtDesc = (TextView) findViewById(R.id.txtMixtureDetails);
		final ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		nextRecord = (ImageView) findViewById(R.id.nextRecord);
		previousRecord = (ImageView) findViewById(R.id.previousRecord);
		frame = (ImageButton) findViewById(R.id.frame);

		stepNo = 0;
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		System.gc();
		// Draws step 0 before any listener is attached; at step 0 setLayout also shows the left
		// arrow as disabled.
		setLayout();
		System.gc();
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);
			}
		};

		// The picture and the caption feed touches into the same detector, so a fling on either
		// one changes the step.
		frame.setOnTouchListener(gestureListener);
		txtDesc.setOnTouchListener(gestureListener);

		nextRecord.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				nextRecordData();

			}
		});

		previousRecord.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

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
					// The started screen is flagged to keep no history entry, and finish() removes
					// this one, so back navigation cannot return here.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					finish();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

		btnTechquies.setOnClickListener(new View.OnClickListener() {
			@Override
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
				} catch (Exception exception) {

				}
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				} catch (Exception exception) {

				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// The timed event opened here is closed in onStop before the session ends, so its duration
		// spans the time this screen was started.
		if (Constant.FLURRY_ENABLED) {
			// Set start session for flurry
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

			// To log a timed event
			FlurryAgent.logEvent("OPENED_MIXTURE_TAB", true);
		}

	}

	public void onStop() {

		if (Constant.FLURRY_ENABLED) {
			// To end timed event
			FlurryAgent.endTimedEvent("OPENED_MIXTURE_TAB");
			FlurryAgent.onEndSession(this);
		}

		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Invoke when user swipe a next record layout
	 */
	public void nextRecordData() {

		// Both arrows are reset to enabled first, so leaving an edge turns them back on; the step
		// then advances and is clamped. With four frames, going from step 2 to 3 gives 3 >= 3, so
		// the right arrow is disabled and stepNo stays 3.
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		stepNo++;
		if (stepNo >= imageArray.length-1) {
			nextRecord.setImageResource(R.drawable.rightarrow_disable);
			stepNo = imageArray.length-1;
		}
		System.gc();
		setLayout();
		System.gc();
	}

	/**
	 * Invoke when user swipe a previous record layout
	 */
	public void previousRecordData() {

		// Mirror of nextRecordData: from step 1 the decrement gives 0, the left arrow is disabled,
		// and further calls keep stepNo at 0.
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

	/**
	 * Set layout of activity and set current layout
	 */
	public void setLayout() {

		// The left arrow is disabled here as well, so the first draw from onCreate shows it that
		// way; the right arrow is handled only in nextRecordData.
		if (stepNo == 0) {

			previousRecord.setImageResource(R.drawable.leftarrow_disable);

		}

		frame.setImageResource(imageArray[stepNo]);
		
		final TextView txtTotalSteps = (TextView) findViewById(R.id.txtTotalSteps);
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		txtDesc.setText(listOfStepByStep.get(stepNo).getStepCaption()
				.replace("\"", ""));
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		// The counter is one-based: stepNo 2 with four frames shows "3/4 ". The bold face loaded
		// just above applies only to this counter, while the caption keeps the regular face.
		txtTotalSteps.setText(String.valueOf(stepNo + 1) + "/"
				+ String.valueOf(imageArray.length) + " ");
		txtTotalSteps.setTypeface(tf);

	}

	/**
	 * Set layout for full screen
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * To detect gesture and take a action based on gesture
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {

				// Vertical drift is checked first. Example: start (400, 500), end (250, 520)
				// drifts 20 px, which passes; travel 150 > 100 with |velocityX| 600 > 250 makes it
				// a right-to-left swipe that advances one step.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					nextRecordData();

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					previousRecordData();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Returns false even after handling the fling, so the detector reports it as not
			// consumed.
			return false;
		}

	}
}
