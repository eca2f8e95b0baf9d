/*
 * Stand-in for the analytics service's tracker, which is not served here: it takes the screen
 * name and the hits the app sends, and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	/** Sets the screen name of the following hits. */
	public void setScreenName(String screenName) {
	}

	/** Sends a hit. */
	public void send(Map<String, String> hit) {
	}
}
