/*
 * Steps through a fixed sequence of three picture frames and shows each frame's caption from a
 * step list that onCreate loads once. The field stepNo is the single cursor shared by the arrow
 * handlers, the fling detector and setLayout. nextRecordData and previousRecordData move and clamp
 * stepNo, then setLayout redraws the frame, caption and counter from it. Each of the three
 * navigation buttons starts another activity by class name with FLAG_ACTIVITY_NO_HISTORY and then
 * finishes this one.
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

import com.welnoto.rollyourown.model.TechniqueStep;
import com.welnoto.rollyourown.util.Constant;
import com.welnoto.rollyourown.util.Utils;

import java.util.ArrayList;

public class CrutchesActivity extends Activity {

	/**
	 * Frames in display order. Its length is the step count, so stepNo runs from 0 to 2, and the
	 * caption list is indexed with the same value.
	 */
	private int[] imageArray = { R.drawable.crutchesframe1,
			R.drawable.crutchesframe2, 
			R.drawable.crutchesframe3 };

	private int stepNo = 0;
	private ImageButton frame;
	private TextView txtDesc;
	ArrayList<TechniqueStep> listOfStepByStep = new ArrayList<TechniqueStep>();

	private ImageView nextRecord;
	private ImageView previousRecord;
	Typeface tf;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects requestWindowFeature once
		// content has been added.
		setFullScreen();
		setContentView(R.layout.crutches);

		listOfStepByStep = Utils
				.getStepByStepStaticDataForPreperation(Constant.Crutches);
		txtDesc = (TextView) findViewById(R.id.txtClassicDetails);
		ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		nextRecord = (ImageView) findViewById(R.id.nextRecord);
		previousRecord = (ImageView) findViewById(R.id.previousRecord);
		frame = (ImageButton) findViewById(R.id.frame);

		stepNo = 0;
		// This local finds the same view as the field, so the typeface and touch listener set
		// through it reach the view that setLayout writes to.
		TextView txtDesc = (TextView) findViewById(R.id.txtClassicDetails);
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);

		System.gc();

		// Draws step 0 for the first time, which also greys out the left arrow.
		setLayout();

		System.gc();

		/* define new Gesture Detection Class */
		gestureDetector = new GestureDetector(new MyGestureDetector());
		/* Gesture Listener-triggers EventHandler */
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Both the picture and the caption accept swipes, so either one can change the step.
		frame.setOnTouchListener(gestureListener);
		txtDesc.setOnTouchListener(gestureListener);

		// Click Event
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

		// Back Button Click
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					btnBack.setImageResource(R.drawable.btnback_push);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					// Because this screen finishes here, Back from the new screen does not return
					// to it.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Technique Button Click
		btnTechquies.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set the button image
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

				}
			}
		});

		// Share Button Click
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Set the button image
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

	// Configuration Changes
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Advances one step and clamps at the last frame. Both arrows are reset to their enabled
	 * images first, and only the boundary arrow is greyed afterwards. With three frames, stepNo 1
	 * becomes 2, and since 2 >= 2 the right arrow greys; another press gives 3, which is clamped
	 * back to 2.
	 */
	public void nextRecordData() {
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		stepNo = stepNo + 1;

		if (stepNo >= imageArray.length - 1) {
			nextRecord.setImageResource(R.drawable.rightarrow_disable);
			stepNo = imageArray.length - 1;
		}
		System.gc();
		setLayout();
		System.gc();
	}

	/**
	 * Mirror of nextRecordData: stepping back from 1 gives 0, which greys the left arrow. A
	 * further press gives -1, which is clamped to 0, so the list index never goes negative.
	 */
	public void previousRecordData() {
		nextRecord.setImageResource(R.drawable.rightarrow);
		previousRecord.setImageResource(R.drawable.leftarrow);
		stepNo = stepNo - 1;
		if (stepNo <= 0) {
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
			stepNo = 0;
		}
		System.gc();
		setLayout();
		System.gc();
	}

	/**
	 * Redraws everything that depends on stepNo. listOfStepByStep must hold at least as many
	 * entries as imageArray, or get throws on the last frames. Every double quote is removed from
	 * the caption, and the counter is 1-based, so stepNo 1 shows "2/3 ".
	 */
	public void setLayout() {
		if (stepNo == 0) {
			previousRecord.setImageResource(R.drawable.leftarrow_disable);
		}

		// set page no image
		frame.setImageResource(imageArray[stepNo]);

		TextView txtTotalSteps = (TextView) findViewById(R.id.txtTotalSteps);
		tf = Typeface.createFromAsset(getAssets(), "times.ttf");
		txtDesc.setTypeface(tf);
		txtDesc.setText((listOfStepByStep.get(stepNo).getStepCaption())
				.replace("\"", ""));
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		txtTotalSteps.setText((stepNo + 1) + "/" + imageArray.length + " ");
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
				// A fling that drifts more than 250 px vertically is ignored, so only mostly
				// horizontal swipes change the step.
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
			// Because this is false, the touch listener also returns false for the lifting touch,
			// and the view still handles that touch itself.
			return false;
		}
	}

}
