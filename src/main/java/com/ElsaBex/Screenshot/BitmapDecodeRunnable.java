/*
 * Decodes the activity's imagePath with the given options and shows the result in its imageView;
 * because it touches a view, it must run on the UI thread.
 */
package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecodeRunnable implements Runnable {
    
    final ImageViewActivity activity;
	private final BitmapFactory.Options options;
    
    BitmapDecodeRunnable(ImageViewActivity activity,BitmapFactory.Options options)
    {
    	this.activity=activity;
    	this.options=options;
    }
    @Override
	public void run() {
    	Bitmap bitmap = BitmapFactory.decodeFile(activity.imagePath,options);
    	activity.imageView.setImageBitmap(bitmap);
	}
}
