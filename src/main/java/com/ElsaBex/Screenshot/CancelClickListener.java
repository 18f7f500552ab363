/*
 * Dialog button handler whose only action is to dismiss the dialog, leaving the grid selection
 * unchanged.
 */
package com.ElsaBex.Screenshot;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final ImageGridActivity activity;
	
	CancelClickListener(ImageGridActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}
}
