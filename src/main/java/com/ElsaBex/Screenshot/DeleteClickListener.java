/*
 * Deletes the file of every checked grid item, removes those items from the shared adapter, then
 * refreshes the grid and both count labels.
 */
package com.ElsaBex.Screenshot;

import android.content.DialogInterface;

import java.io.File;

class DeleteClickListener implements DialogInterface.OnClickListener{
	
	final ImageGridActivity activity;
		
	DeleteClickListener(ImageGridActivity activity) {

		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if(ImageGridActivity.adapter.getCheckedCount()>0)
		{
			// iterate backwards so removals don't shift the remaining indices
			for(int i=ImageGridActivity.adapter.getCount()-1;i>-1;i--)
			{
				if(ImageGridActivity.adapter.getItem(i).isChecked())
				{
					File file=new File(ImageGridActivity.adapter.getItem(i).getPath());			
					
					// A missing file does not stop the item from leaving the list.
					if(file.exists())
						file.delete();
					
					ImageGridActivity.adapter.removeItem(i);
				}
			}
			ImageGridActivity.adapter.notifyDataSetChanged();
			activity.countText.setText(""+ImageGridActivity.adapter.getCount());
			// Shows checked / total; after deleting the 3 checked items out of 10 this reads 0 /
			// 7.
			activity.selectedText.setText(String.valueOf(ImageGridActivity.adapter.getCheckedCount())+" / "+ImageGridActivity.adapter.getCount());
		}			

		dialog.dismiss();		
	}
}
