/*
 * Dialog button handler whose only action is closing the dialog, leaving the viewed image as it
 * is.
 */
package com.ElsaBex.Screenshot;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

	final ImageViewActivity activity;
	
	DismissClickListener(ImageViewActivity activity) {
		
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
		dialog.dismiss();
		
		
	}

}
