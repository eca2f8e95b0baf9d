/*
 * Stand-in for the ad service's banner view, which is not served here: an empty view that the
 * layouts inflate and that takes an ad request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad for the request. */
	public void loadAd(AdRequest request) {
	}
}
