/*
 * Plays the crutch technique video full screen with media controls and goes back to the crutch
 * technique screen on Back. onCreate points the VideoView at a raw resource through an
 * android.resource URI and starts playback at once; the Back handler stops playback if it is
 * running, then starts the technique screen without history and finishes this one. onStart records
 * a start time and onStop reports the whole seconds spent to Flurry as an OPEN_VIDEO event when
 * Flurry is enabled.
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
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.welnoto.rollyourown.util.Constant;

import java.util.HashMap;
import java.util.Map;

public class ClassicWCrutchVideoActivity extends Activity {
	private VideoView videoView;
	
	Typeface tf;
	private long time;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.dynamicvideo);
		final ImageButton btnBack = (ImageButton) findViewById(R.id.btnBackStepbyStep);
		
		videoView = (VideoView)findViewById(R.id.vidoe_View);
		TextView txtHeading =(TextView)findViewById(R.id.txtHeading);
		
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		
		txtHeading.setText("Crutch");
		// An android.resource URI names the package, the resource type and the resource name; the
		// package part has to be the one that owns the raw resource or playback cannot find it.
		String uri = "android.resource://com.welnoto.rollyourown.activity/raw/crutch";
		
		txtHeading.setTypeface(tf);
		MediaController mediaController = new MediaController(this);
		
		// Anchoring places the media controls over the video view.
		mediaController.setAnchorView(videoView);
		
		videoView.setVideoPath(uri.toString());
		videoView.setMediaController(mediaController);
		videoView.start();
		

		btnBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// Playback is stopped before the screen is finished, and only if it is still
					// playing.
					if(videoView.isPlaying())
						videoView.stopPlayback();
					btnBack.setImageResource(R.drawable.btnback_push);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.CLASSIC_CRUTCHES_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					ClassicWCrutchVideoActivity.this.startActivity(myIntent);
					ClassicWCrutchVideoActivity.this.finish();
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
			time=System.currentTimeMillis();
		}
	}
	@Override
	public void onStop()
	{
		if(Constant.FLURRY_ENABLED) {
			long endTime=System.currentTimeMillis();
			// Whole seconds since onStart, truncated by integer division; for example 4999 ms
			// gives 4.
			long timeCalls=(endTime-time)/1000;
			
			Map<String, String> parameter=new HashMap<String, String>();
			
			parameter.put("Technique", "crutch");
			parameter.put("Seconds spent", Long.toString(timeCalls));
			
			FlurryAgent.onEvent("OPEN_VIDEO", parameter);
			FlurryAgent.onEndSession(this);
		}
		
		super.onStop();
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
	

}
