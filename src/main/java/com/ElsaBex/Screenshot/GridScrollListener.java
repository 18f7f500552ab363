/*
 * Tells the adapter which rows are on screen as the grid scrolls, and refreshes the grid when
 * scrolling stops so that visible rows which were skipped get their thumbnails loaded.
 */
package com.ElsaBex.Screenshot;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

	final ImageGridActivity activity;
	
	GridScrollListener(ImageGridActivity imageGridActivity) {
		this.activity=imageGridActivity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{	
		switch(scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			ImageGridActivity.adapter.notifyDataSetChanged();
			break;
		}		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) 
	{
		// For example, first 12 and count 9 make rows 12..20 eligible for loading.
		ImageGridActivity.adapter.setRange(firstVisibleItem, visibleItemCount);
	}
	
}
