/*
 * Decodes the given path with the given options and shows the bitmap in the activity's imageView;
 * because it touches a view, it must run on the UI thread.
 */
package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PathDecodeRunnable implements Runnable {
    
    final ImageViewActivity activity;
    
	private final String path;
	private final BitmapFactory.Options options;
    
    PathDecodeRunnable(ImageViewActivity activity,String path,BitmapFactory.Options options)
    {
    	this.activity=activity;
    	this.path=path;
    	this.options=options;
    }

    @Override
	public void run() {
    	Bitmap bitmap = BitmapFactory.decodeFile(path,options);
    	activity.imageView.setImageBitmap(bitmap);
    	
	}
	
}
