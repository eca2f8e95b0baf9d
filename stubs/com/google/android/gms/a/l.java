/*
 * Stand-in for the analytics service's tracker, which is not served here: it takes the screen
 * name and the hits the app sends, and sends nothing.
 */
package com.google.android.gms.a;

import java.util.Map;

public class l {

	/** Sets the screen name of the following hits. */
	public void a(String screenName) {
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
	}
}
