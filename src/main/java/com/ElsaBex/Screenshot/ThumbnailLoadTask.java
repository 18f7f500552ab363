/*
 * Decodes one thumbnail off the UI thread and, on success, puts it in the row's ImageView and the
 * adapter's cache. A failed decode leaves both untouched, so the next in-range getView tries
 * again.
 */
package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	private ImageView imageView;
	private String path;
	final ImageGridAdapter adapter;

	public ThumbnailLoadTask(ImageGridAdapter imageGridAdapter,ImageView imageView, String path) {
		this.adapter=imageGridAdapter;
		this.imageView=imageView;
		this.path=path;
	}
	
	protected Bitmap decodeImage(Void... params) {
		Bitmap bmp=null;
		
		File imageFile = new File(path);
		// decode a downscaled, low-memory thumbnail
		BitmapFactory.Options opts=new BitmapFactory.Options();
		opts.inDither=true;
		// A sample size of 4 scales each side to a quarter; for example, 1080x1920 becomes
		// 270x480, one sixteenth of the pixels.
		opts.inSampleSize=4;
		// RGB_565 uses 2 bytes per pixel instead of 4.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		if(imageFile.exists())
		{	
		bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),opts);		
		}	
		else
		{
		 bmp=null;
		}
		
		return bmp;
	}
	protected void showBitmap(Bitmap bmp)
	{
		if(bmp!=null)
		{
			imageView.setImageBitmap(bmp);	
			adapter.cache.store(path, bmp);	
		}
		
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		
		return decodeImage(params);
	}

    @Override
	protected void onPostExecute(Bitmap bmp) {
	
    	showBitmap(bmp);
	}
	
}
