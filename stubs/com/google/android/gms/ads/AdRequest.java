/*
 * Stand-in for the ad service's ad request, which is not served here.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** Builds an ad request. */
	public static class Builder {

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
