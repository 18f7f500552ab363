// Stand-in for the ad SDK's AdSize (the ad SDK is not served here): just the banner size the app
// names, g.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
