/*
 * Stand-in for the AdMob ad view, com.admob.android.ads.AdView. Ad services are not rebuilt here:
 * this plain View only draws a grey box where the ad would be, and requestFreshAd redraws it.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF9E9E9E);
	}

	public void requestFreshAd() {
		invalidate();
	}
}
