/*
 * Stand-in for the analytics service's entry point, which is not served here: a plain class with
 * just the members this app calls, so that screen tracking runs without sending anything.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// Gives a new instance on every call, while the library's getInstance returns one shared
		// instance.
		return new GoogleAnalytics();
	}

	/** Builds a tracker from the given tracker configuration resource. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
