/*
 * Holds one screenshot's file path and the checked flag used by grid selection, which starts
 * unchecked.
 */
package com.ElsaBex.Screenshot;

public class ImageItem {

	private String path;
	private boolean checked;	
	
	
	public ImageItem(String path)
	{
		this.path=path;
		this.checked=false;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setChecked(boolean value)
	{
		this.checked=value;
	}	
	
	public boolean isChecked()
	{
		return this.checked;
	}
	
}
