// Stand-in for the ad SDK's AdRequest (the ad SDK is not served here): just the members the app
// calls.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * Builds a request that carries nothing, and this stub's Builder has no setters, unlike
		 * the SDK's, which takes keywords and extras.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
