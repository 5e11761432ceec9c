/*
 * Shows a web page in a WebView under a Mobclix banner ad and offers the same technique,
 * preparation and share icons as the other screens. Links tapped in the page load in the same
 * WebView through HelloWebViewClient. The activity implements both the banner and full-screen ad
 * listener interfaces; among those callbacks only onAdClick and onSuccessfulLoad do anything,
 * logging and making the banner visible. Each icon handler sets the icon images, starts its target
 * activity with FLAG_ACTIVITY_NO_HISTORY and finishes this activity.
 */
package com.welnoto.rollyourown.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.welnoto.rollyourown.util.Constant;

public class CommunityActivity extends Activity implements MobclixAdViewListener, MobclixFullScreenAdViewListener {

	WebView mWebView;
	WebView addWebView;

    MobclixMMABannerXLAdView adview_banner;
    /**
     * Log tag for the ad callbacks below.
     */
    private static String TAG = "AdvertisingView";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.community);
		adview_banner = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
        // Registers this activity to receive the banner callbacks implemented below.
        adview_banner.addMobclixAdViewListener(this);
		final ImageButton btnTechquies = (ImageButton) findViewById(R.id.techniqueIcon);
		final ImageButton btnPrepartion = (ImageButton) findViewById(R.id.prepIcon);
		final ImageButton btnShare = (ImageButton) findViewById(R.id.shareIcon);

		mWebView = (WebView) findViewById(R.id.webview);

		// Scripts in the loaded page run only because JavaScript is enabled here.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, tapped links would be handed to another app; this client loads
		// them inside mWebView.
		mWebView.setWebViewClient(new HelloWebViewClient());

		mWebView.loadUrl("http://community.example/");
		
		// Goes to the main screen with the same "Back" extra that the technique screen's Back
		// button sends.
		btnTechquies.setOnClickListener(new OnClickListener() {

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
					CommunityActivity.this.startActivity(myIntent);
					CommunityActivity.this.finish();
				} catch (Exception e) {

				}
			}

		});

		btnPrepartion.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					btnShare.setImageResource(R.drawable.shareicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnPrepartion.setImageResource(R.drawable.prepicon_on);

					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(),
							Constant.PREPARATION_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					CommunityActivity.this.startActivity(myIntent);
					CommunityActivity.this.finish();
				} catch (Exception e) {

				}
			}

		});

		btnShare.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					btnPrepartion.setImageResource(R.drawable.prepicon_off);
					btnTechquies.setImageResource(R.drawable.techniquesicon_off);
					btnShare.setImageResource(R.drawable.shareicon_on);
					
					Intent myIntent = new Intent();
					myIntent.setClassName(v.getContext(), Constant.SHARE_ACTIVITY);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					CommunityActivity.this.startActivity(myIntent);
					CommunityActivity.this.finish();
				} catch (Exception e) {

				}
			}

		});
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the URL was handled here, and the explicit loadUrl
			// keeps navigation inside this view.
			view.loadUrl(url);
			return true;
		}
	}

	
	
	   /**
	    * Returns null for both keywords and query.
	    */
	   @Override
		public String keywords() {
			return null;
		}
		
		@Override
		public String query() {
			return null;
		}
		
		/**
		 * The four full-screen ad callbacks have empty bodies.
		 */
		@Override
		public void onDismissAd(MobclixFullScreenAdView arg0) {
			
		}
		
		@Override
		public void onFailedLoad(MobclixFullScreenAdView arg0, int arg1) {
			
		}
		
		@Override
		public void onFinishLoad(MobclixFullScreenAdView arg0) {
			
		}
		
		@Override
		public void onPresentAd(MobclixFullScreenAdView arg0) {
			
		}

		@Override
		public void onAdClick(MobclixAdView adView) {
			Log.v(TAG, "On Add click");
		}
		@Override
		public void onCustomAdTouchThrough(MobclixAdView adView, String str) {
				
		}
		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {

		}
		/**
		 * Returns false for every error code.
		 */
		@Override
		public boolean onOpenAllocationLoad(MobclixAdView adView, int errorCode) {
			return false;	
		}

		/**
		 * Makes the banner visible only after an ad has loaded successfully.
		 */
		@Override
		public void onSuccessfulLoad(MobclixAdView view) {
			Log.v(TAG, "The ad request was successful!");
			view.setVisibility(View.VISIBLE);

		}

		
	
	
	
	/**
	 * Removes the title bar and sets the fullscreen flag; it has to run before setContentView.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

}
