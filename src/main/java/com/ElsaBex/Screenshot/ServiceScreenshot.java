/*
 * Background service that, when created, resolves the screenshots folder under external storage,
 * publishes it as the app's savePath and starts a ScreenshotObserver there. Each start command
 * puts the service in the foreground with a notification that opens MainActivity, and destroying
 * the service stops the watcher.
 */
package com.ElsaBex.Screenshot;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

public class ServiceScreenshot extends Service {
	

	FileObserver observer;
	
	String folderPath;
	private Notification notification;
	private MyApp app;
	
	String pathBuffer="";
	String nameBuffer="";


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so it runs only as a started service.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		app=(MyApp)this.getApplication();
		
		 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		 {
			 folderPath=Environment.getExternalStorageDirectory().getAbsolutePath();
			 
		 }else{
			 
			 folderPath="unmounted";
		 }

		
		 // The suffix is added in both branches, so folderPath always ends in a slash.
		 folderPath+="/Pictures/Screenshots/";
		 
		 
		 app.savePath=folderPath;
		 
		 	observer=new ScreenshotObserver(ServiceScreenshot.this, folderPath);		
			observer.startWatching();
	}
	
	@Override
	public void onDestroy() {
		observer.stopWatching();
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		 notification = new Notification(R.drawable.ic_screenshot, getText(R.string.app_name), System.currentTimeMillis());

	        Intent notificationIntent = new Intent(this, MainActivity.class);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

	        notification.setLatestEventInfo(this, getText(R.string.app_name), "", pendingIntent);
	        startForeground(startId, notification);

		
		// Asks the system to recreate the service if its process is killed.
		return START_STICKY_COMPATIBILITY;
	}
}
