/*
 * Plays the bundled classic video with playback controls beside a banner ad, and goes back to the
 * classic techniques screen on request. onCreate sets full screen, inflates the layout, registers
 * this activity as the banner's listener and starts the video at once. The back handler stops
 * playback if it is running, starts the techniques screen with FLAG_ACTIVITY_NO_HISTORY and
 * finishes. Of the ad callbacks, onSuccessfulLoad shows the banner and onAdClick prints a line;
 * the rest are empty or return false or null. With Flurry enabled, onStart and onStop time the
 * visit and report the seconds spent under OPEN_VIDEO.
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
import java.util.Map;

public class ClassicVideoActivity  extends Activity implements MobclixAdViewListener,MobclixFullScreenAdViewListener{

	Typeface tf;
	private long time;
	MobclixMMABannerXLAdView adview_banner;
	private VideoView videoView;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.dynamicvideo);
		adview_banner=(MobclixMMABannerXLAdView)this.findViewById(R.id.advertising_banner_view);
		// Registers this activity so the banner calls back into the MobclixAdViewListener methods
		// below.
		adview_banner.addMobclixAdViewListener(this);
		final ImageButton btnBack=(ImageButton) this.findViewById(R.id.btnBackStepbyStep);
		videoView = (VideoView)this.findViewById(R.id.vidoe_View);
		TextView txtHeading=(TextView)this.findViewById(R.id.txtHeading); 
		tf = Typeface.createFromAsset(getAssets(), "timesbold.ttf");
		txtHeading.setText("Classic");	
	    txtHeading.setTypeface(tf);
	   
		
		// setAnchorView ties the controller's on-screen position to the video view.
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		
		
		// An android.resource URI naming the raw resource classic under the package given in the
		// URI.
		String fileName = "android.resource://com.welnoto.rollyourown.activity/raw/classic";
		 videoView.setVideoPath(fileName.toString());
		 videoView.setMediaController(mediaController);
		 videoView.start();
		
		 btnBack.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				try {
 					
 					// stopPlayback is called only while the video is playing, before the
 					// techniques screen is started.
 					if(videoView.isPlaying()){
 						
 						videoView.stopPlayback();
 					}

 					btnBack.setImageResource(R.drawable.btnback_push);
 					Intent myIntent= new Intent();
 					myIntent.setClassName(v.getContext(), Constant.CLASSIC_TECHNIQUES_ACTIVITY);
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
	  if(Constant.FLURRY_ENABLED){
	  FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	  time = System.currentTimeMillis();
	  }
	 }
	 
	 @Override
	 public void onStop() {
		 if(Constant.FLURRY_ENABLED){
	  long endTime = System.currentTimeMillis();
	  // Whole seconds by integer division, so 59,900 ms reports 59.
	  long difference = (endTime - time) / 1000;	
	  Map<String, String> articleParams = new HashMap<String, String>();
	  articleParams.put("Technique", "classic");
	  articleParams.put("Seconds spent", Long.toString(difference));
	  FlurryAgent.onEvent("OPEN_VIDEO", articleParams);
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

	    @Override
		public void onCustomAdTouchThrough(MobclixAdView adView, String arg1) {
			
		}
		@Override
		public void onAdClick(MobclixAdView adView) {
			System.out.println("on Add clicked ===");
		}
		
		@Override
		public void onDismissAd(MobclixFullScreenAdView arg0) {
			
			
		}
		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {
			
		}
		@Override
		public void onFailedLoad(MobclixFullScreenAdView arg0, int arg1) {
			
			
		}
		@Override
		public void onFinishLoad(MobclixFullScreenAdView arg0) {
			
			
		}
		
		/**
		 * Returns false for every open-allocation load.
		 */
		public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		    return false;
		}
		@Override
		public void onPresentAd(MobclixFullScreenAdView arg0) {
			
			
		}
		@Override
		public void onSuccessfulLoad(MobclixAdView adView) {
			// Setting the banner visible here links its display to a successful ad load.
			adView.setVisibility(View.VISIBLE);
			
		}
		@Override
		public String keywords() {
			// Neither keywords nor a query are supplied; both methods return null.
			return null;
		}
		@Override
		public String query() {
			return null;
		}
}
