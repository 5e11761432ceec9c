/*
 * Stand-in for the Mobclix ad SDK's ad view (an ad service, not rebuilt): a plain View that shows
 * no ad.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad ever loads, so the listener is never called. */
	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
	}
}
