/*
 * Confirms deletion of the viewed image: removes the file and, if the file existed and the image
 * came from the grid, its adapter entry, then closes the activity either way.
 */
package com.ElsaBex.Screenshot;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final ImageViewActivity activity;
	
	DeleteConfirmListener(ImageViewActivity activity) {
		this.activity=activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
		File file=new File(activity.imagePath);
		if(file.exists())
		{
			file.delete();
			
			// -1 means the image was not opened from the grid
			if(activity.imagePosition!=-1)
			ImageGridActivity.adapter.removeItem(activity.imagePosition);
		}
		
		activity.finish();
		
	}

}
