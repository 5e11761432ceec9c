/*
 * Stand-in for the Mobclix ad SDK's full-screen ad, named by its listener: shows no ad.
 */
package com.mobclix.android.sdk;

public class MobclixFullScreenAdView {
}
