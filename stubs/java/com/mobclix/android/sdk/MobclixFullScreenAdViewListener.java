/*
 * Stand-in for the Mobclix ad SDK's full-screen ad listener, with the callbacks the app implements.
 */
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {

	void onFinishLoad(MobclixFullScreenAdView view);

	void onFailedLoad(MobclixFullScreenAdView view, int errorCode);

	void onPresentAd(MobclixFullScreenAdView view);

	void onDismissAd(MobclixFullScreenAdView view);

	String keywords();

	String query();
}
