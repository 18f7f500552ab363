/*
 * Handles taps on grid cells. While the selection bar is visible, a tap flips the item's checked
 * flag and updates the counter; otherwise it opens the image in ImageViewActivity.
 */
package com.ElsaBex.Screenshot;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridActivity activity;
	
	GridItemClickListener(ImageGridActivity imageGridActivity) {
		this.activity=imageGridActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// in selection mode a click toggles the item, otherwise it opens the image
		if(activity.selectedLayout.getVisibility()==View.VISIBLE)
		{
			if(ImageGridActivity.adapter.getItem(position).isChecked())
			{
				ImageGridActivity.adapter.getItem(position).setChecked(false);
			}
			else
			{
				ImageGridActivity.adapter.getItem(position).setChecked(true);	
			}

			// Redraws the grid so the check mark set in getView follows the new flag.
			ImageGridActivity.adapter.notifyDataSetChanged();
			activity.selectedText.setText(String.valueOf(ImageGridActivity.adapter.getCheckedCount())+" / "+ImageGridActivity.adapter.getCount());

		}
		else
		{
			try {
				
				Intent intent = new Intent(ImageGridActivity.activityContext, ImageViewActivity.class);
				// NEW_TASK lets the shared context start an activity even when that context is not
				// itself an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("image_Path",ImageGridActivity.adapter.getItem(position).getPath());
				intent.putExtra("image_position",position);
				ImageGridActivity.activityContext.startActivity(intent);
				
			} catch (Exception e) {
				
				// A failed launch is caught, and only its message is printed.
				String msg=e.getMessage();
				System.out.println(msg);
			}		
		}

		
	}	
}
