package com.ElsaBex.Screenshot;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the ad container when an ad loads and hides it on a load failure, so a failed ad takes
 * no layout space.
 */
class PreviewAdListener extends AdListener{

	final Preview preview;
	private final LinearLayout adContainer;
	
	PreviewAdListener(Preview preview,LinearLayout adContainer)
	{
		super();
		this.preview=preview;
		this.adContainer=adContainer;
	}
	
	@Override
	public void onAdLoaded() {
		adContainer.setVisibility(View.VISIBLE);
	    // Calling super keeps the base listener's behaviour.
	    super.onAdLoaded();
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		adContainer.setVisibility(View.GONE);
	    super.onAdFailedToLoad(error);
	}
}
