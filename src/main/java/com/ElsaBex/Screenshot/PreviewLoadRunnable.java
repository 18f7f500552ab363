package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the screenshot into Preview's image view. It sets views, so it must run on the UI
 * thread.
 */
class PreviewLoadRunnable implements Runnable {
    final Preview preview;
    private final BitmapFactory.Options options;
	private final String path;
	private boolean retried;

    PreviewLoadRunnable(Preview preview,String path,BitmapFactory.Options options)
    {
    	this.preview=preview;
    	this.path=path;
    	this.options=options;
    }

    @Override
	public void run() {
    	
    	Bitmap b=BitmapFactory.decodeFile(path,options);
    	
    	if(b!=null)
    	{
    		preview.previewImage.setImageBitmap(b);
    		preview.previewImage.setBackgroundResource(R.drawable.image_border);
    		// Lets the view's bounds follow the bitmap's aspect ratio.
    		preview.previewImage.setAdjustViewBounds(true);
    	}
    	else
    	{
			// Not decodable yet, e.g. still being written: decodes once more a second later,
			// without blocking the UI thread. A second failure leaves the frame empty.
			if(!retried)
			{
				retried=true;
				preview.previewImage.postDelayed(this, 1000);
				return;
			}
			preview.previewImage.setImageBitmap(b);
	    	preview.previewImage.setBackgroundResource(R.drawable.image_border);
	    	preview.previewImage.setAdjustViewBounds(true);
    	}
    	
	}
}
