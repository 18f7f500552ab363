/*
 * Copies the activity's current sourceBitmap into rotationImage; because it touches a view, it
 * must run on the UI thread.
 */
package com.ElsaBex.Screenshot;

class RotationRunnable implements Runnable {
    
    final Rotation_Activity activity;
    
    RotationRunnable(Rotation_Activity activity)
    {
    	this.activity=activity;
    }

	@Override
	public void run() {
		
		activity.rotationImage.setImageBitmap(activity.sourceBitmap);		
	}
	
}
