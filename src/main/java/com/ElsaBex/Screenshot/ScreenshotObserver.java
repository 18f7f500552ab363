/*
 * Watches the screenshots folder. For each created file it waits a second, then opens the Preview
 * activity with the file's full path, or shows a failure toast when that path is not a regular
 * file.
 */
package com.ElsaBex.Screenshot;

import android.content.Intent;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

class ScreenshotObserver extends FileObserver {

	final ServiceScreenshot service;

	ScreenshotObserver(ServiceScreenshot service, String path) {
		
		super(path);
		this.service=service;
		
	}
	
	@Override
	public void onEvent(int event, String file) {
		
		// Only the exact CREATE event code is handled; every other event is ignored.
		if(event==FileObserver.CREATE)
		{
			// give the system time to finish writing the screenshot
			try {
				
				Thread.sleep(1000);
				
			} catch (InterruptedException e1) {
				
			}
			
			// file is relative to the watched folder, and folderPath ends in a slash, so plain
			// concatenation gives the full path.
			String filePath=service.folderPath+file;
			
			File previewFile=new File(filePath);
			
			if(previewFile.isFile())
			{
				Intent intent = new Intent(service.getApplicationContext(), Preview.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("valueFilePath",filePath);
		        service.startActivity(intent);
			}
			else
			{
				// onEvent runs on the observer's thread, which has no looper to toast from.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(service.getApplicationContext(), "Failed! \n"+file, Toast.LENGTH_SHORT).show();
					}
				});
			}
			
		}
		
	}
}
