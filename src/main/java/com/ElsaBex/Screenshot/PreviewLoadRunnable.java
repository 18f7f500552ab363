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
    		try {
    			
				// Blocks the calling thread for one second.
				Thread.sleep(1000);
				
				preview.previewImage.setImageBitmap(b);
	    		preview.previewImage.setBackgroundResource(R.drawable.image_border);
	    		preview.previewImage.setAdjustViewBounds(true);
				
			} catch (InterruptedException e) {
				
			}    		

    	}
    	
	}
}
