/*
 * Stand-in for the Mobclix ad SDK's banner listener, with the callbacks the app implements.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView adView);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String string);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	String keywords();

	String query();
}
