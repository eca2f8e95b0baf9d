/*
 * Stand-in for the analytics service's entry point, which is not served here: a plain class with
 * just the members this app calls, so that screen tracking runs without sending anything.
 */
package com.google.android.gms.a;

import android.content.Context;

public class c {

	public static c a(Context context) {
		return new c();
	}

	/** Builds a tracker from the given tracker configuration resource. */
	public l a(int configResId) {
		return new l();
	}
}
