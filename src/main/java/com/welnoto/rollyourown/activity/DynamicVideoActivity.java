package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.welnoto.rollyourown.util.Constant;

import java.util.HashMap;

/**
 * Screen that plays one technique video full screen under a banner ad and logs to Flurry how long
 * it stayed open.
 */
public class DynamicVideoActivity extends Activity implements
		MobclixAdViewListener, MobclixFullScreenAdViewListener {

	/** Play video */
	private VideoView videoView;
	/** Store name of technique */
	private String techniqueName;
	/** Store path of video */
	private String videoPath;
	Typeface tf;
	
	// Define variable for spent time.
	private long time;
	
	//Adding Banner view (Adview)
	MobclixMMABannerXLAdView adview_banner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set flag for full screen
		setFullScreen();
		
		// Set layout for activity
		setContentView(R.layout.dynamicvideo);
		
		// The banner reports load results back here; it is shown only once onSuccessfulLoad makes
		// it visible.
		adview_banner = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
		adview_banner.addMobclixAdViewListener(this);
		
		// Creating reference for Views
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBackStepbyStep);
		final TextView txtHeading = (TextView) findViewById(R.id.txtHeading);
		
		// Get name of technique and path of video using bundle .
		Intent myIntent = getIntent();
		// Both extras may be null if the caller omits them; the heading would then be blank and
		// the video path null.
		techniqueName = myIntent.getStringExtra("techniqueName");
		videoPath = myIntent.getStringExtra("videoPath");
		
		videoView = (VideoView) findViewById(R.id.vidoe_View);
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");

		// Set name of technique on heading
		txtHeading.setText(techniqueName);
		txtHeading.setTypeface(tf);

		// set controls for playing video
		MediaController mediaController = new MediaController(this);
		// The controller must be anchored to the video view so its play and seek bar sits over the
		// video.
		mediaController.setAnchorView(videoView);
		videoView.setVideoPath(videoPath);
		videoView.setMediaController(mediaController);
		videoView.start();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Playback is stopped before leaving so the player is not still running while
					// the next screen starts.
					if (videoView.isPlaying()) {
						videoView.stopPlayback();
					}
					btnBack.setImageResource(R.drawable.btnback_push);
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.DYNAMIC_TECHNIQUES_ACTIVITY);
					
					myIntent.putExtra("techniqueName", techniqueName);
					// With no history the techniques screen is dropped from the back stack once
					// the user leaves it.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(myIntent);
					// This screen finishes too, so Back from the techniques screen does not return
					// to the video.
					finish();
				} catch (Exception exception) {
				}
			}

		});

	}

	/**
	 * The start time is taken only when Flurry is on, so onStop measures from the most recent
	 * start.
	 */
	@Override
	public void onStart() {

		super.onStart();
		if (Constant.FLURRY_ENABLED){
			// Set start session for flurry.
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			
			// Store current time on so find spent time.
			time = System.currentTimeMillis();
		}
	}

	public void onStop() {
		
		if (Constant.FLURRY_ENABLED){
			
			// If the screen is stopped 95,400 ms after onStart, the event reports "95" seconds;
			// integer division drops the rest.
			long difference = System.currentTimeMillis() - time;
			
			// Get difference between times changes into seconds
			difference /= 1000;

			HashMap<String, String> parameters = new HashMap<String, String>();
			
			// Passes name of technique of open tab in parameters.
			parameters.put("Technique", techniqueName);
			
			// Passes spent time in parameters.
			parameters.put("Seconds spent", Long.toString(difference));
			
			// Log event when user open tab.
			FlurryAgent.onEvent("OPEN_VIDEO", parameters);	
			
			// Set end sessions
			FlurryAgent.onEndSession(this);
		}
		
		// The event and session end are sent before the superclass stop runs.
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Set flag for full screen
	 */

	public void setFullScreen() {
		// The no-title feature has to be requested before setContentView, or the platform throws;
		// onCreate calls this first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public void onCustomAdTouchThrough(MobclixAdView adview, String str) {
		
	}


	@Override
	public void onFailedLoad(MobclixAdView adview, int errCode) {
		
	}
	
	/**
	 * Add click listener
	 */
	@Override
	public void onAdClick(MobclixAdView adview) {
		System.out.println("on Add clicked");
		
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adview, int allocationCode) {
		return false;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adview) {
		// The banner stays hidden until an ad has actually loaded, so a failed load leaves no
		// empty space.
		adview.setVisibility(View.VISIBLE);
	}

	@Override
	public String keywords() {
		return null;
	}

	@Override
	public String query() {
		return null;
	}

	@Override
	public void onDismissAd(MobclixFullScreenAdView adview) {
		
	}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView adview, int errCode) {
		
	}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView adview) {
		
	}

	@Override
	public void onPresentAd(MobclixFullScreenAdView adview) {
		
	}
}
