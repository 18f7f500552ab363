// Stand-in for the ad SDK's AdView (the ad SDK is not served here): just the members the app
// calls. With no ad server to ask, every load fails; the listener hears it, posted.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/** Size and unit only matter to an ad server; there is none to ask. */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Answers the listener set by the time the posted answer runs. */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	/**
	 * Empty here and in resume, while the SDK's AdView pauses and resumes ad refresh and its web
	 * content.
	 */
	public void pause() {
	}

	public void resume() {
	}

	/** A destroyed view tells its listener nothing more. */
	public void destroy() {
		adListener = null;
	}
}
