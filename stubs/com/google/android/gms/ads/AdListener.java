// Stand-in for the ad SDK's AdListener (the ad SDK is not served here): the two callbacks the
// app's ad listeners override, onAdLoaded for a loaded ad and onAdFailedToLoad for a failed one.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
