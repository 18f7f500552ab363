// Stand-in for the ad SDK's AdListener (the ad SDK is not served here): the two callbacks the
// app's ad listeners override, a() for a loaded ad and onAdFailedToLoad for a failed one.
package com.google.android.gms.ads;

public class AdListener {

	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
