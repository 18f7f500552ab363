// Stand-in for the ad SDK's AdSize (the ad SDK is not served here): just the banner size the app
// names, BANNER.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Holds no width or height here, while the SDK's BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
