/*
 * Stand-in for the ad service's ad request builder, which is not served here.
 */
package com.google.android.gms.ads;

public class d_2 {

	/** Builds the request. */
	public d_2 a() {
		return this;
	}
}
