/*
 * Backs the screenshot grid. It owns the ImageItem list given to the constructor and tracks the
 * checked flags across it. Each cell is filled from a 50-entry thumbnail cache or, for rows inside
 * the visible range set by the scroll listener, from a background ThumbnailLoadTask that stores
 * its result in that cache.
 */
package com.ElsaBex.Screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter<ImageItem>
{
	BitmapCache cache;
	private ArrayList<ImageItem> items=new ArrayList<ImageItem>();
	private int layoutResId;
	private Context context;
	private int rangeStart=0;
	/**
	 * Until setRange is first called, positions 0..25 count as visible.
	 */
	private int rangeSize=26;


	public ImageGridAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);

		this.layoutResId = layoutResourceId;
		this.context = context;
		// The same list object is handed to the superclass, so removeItem changes what both see.
		this.items= data;		
		cache=new BitmapCache(50);
	}

	public int getCheckedCount()
	{
		int count=0;
		for(int i=0;i<items.size();i++)
		{
			if(items.get(i).isChecked())
			count++;
		}
		return count;
	}

	public void removeItem(int position)
	{
		items.remove(position);
	}

	public void setRange(int start, int size)
	{
		rangeStart=start;
		rangeSize=size;
	}

	public void setAllChecked(boolean checked)
	{
		for(int i=0;i<items.size();i++)
		{
			items.get(i).setChecked(checked);
		}
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row=convertView;
		ViewHolder holder=null;

		if(row==null)
		{
			// The cast requires the adapter to be built with an activity context.
			LayoutInflater inflater=((Activity)context).getLayoutInflater();
			row=inflater.inflate(layoutResId, parent, false);
			holder=new ViewHolder();
			holder.title=(TextView)row.findViewById(R.id.text);
			holder.thumbnail=(ImageView)row.findViewById(R.id.image);
			holder.checkMark=(ImageView)row.findViewById(R.id.image_check);

			row.setTag(holder);
		}
		else
		{
			// Recycled rows reuse the holder saved in their tag, which skips the findViewById
			// calls.
			holder=(ViewHolder) row.getTag();
		}

		ImageItem item=items.get(position);		
		Bitmap bmp = cache.lookup(item.getPath());	
		// The title shows the file name.
		holder.title.setText(new File(item.getPath()).getName());		
		
		if(item.isChecked())
		{
			holder.checkMark.setVisibility(View.VISIBLE);			
		}else
		{
			holder.checkMark.setVisibility(View.GONE);
		}

		if(bmp!=null)
		{
			holder.thumbnail.setImageBitmap(bmp);	
		
		}
		// only load thumbnails for the visible range
		else if(position>=rangeStart && position<=rangeStart+rangeSize-1)		
		{
			new ThumbnailLoadTask(ImageGridAdapter.this,holder.thumbnail,item.getPath()).execute();		
			
		}
		else
		{
			// Rows outside the range show a placeholder until a later getView inside the range
			// loads them.
			holder.thumbnail.setImageResource(R.drawable.no_image);
					    	
		}

		return row;		
	}	
}
