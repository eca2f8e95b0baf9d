/*
 * Stand-in for the analytics service's screen-view hit builder, which is not served here.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {

	/** Builds the hit. */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
