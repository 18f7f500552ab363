/*
 * Pairs a bitmap decoded from a resource with a position and a serial number from a static
 * counter, so instances get 0, 1, 2 and so on in creation order.
 */
package com.ElsaBex.Screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

public class Sprite {	
	Bitmap bitmap;
	Context context;
    Point position;
    static int instanceCount = 0;
    int serial;
    
    public Sprite(Context context, int resource, Point point)
    {
    	serial = instanceCount++;
    	bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        this.context = context;
        // The Point is stored, not copied, so setX and setY also change the caller's Point.
        this.position = point;
    }
    
    public int getWidth()
    {
	    // The width and height come from the decoded bitmap's pixels.
	    return this.bitmap.getWidth();
    }
    
    public void setX(int value)
    {
    	position.x = value;
    }
    
    public int getHeight()
    {
	    return this.bitmap.getHeight();
    }
    
    public void setY(int value)
    {
    	position.y = value;
    }
    
    public Bitmap getBitmap()
    {
    	return this.bitmap;
    }
    
    public int getX()
    {
    	return position.x;
    }
    
    public int getY()
    {
    	return position.y;
    }
    
    public int getSerial()
    {
    	return serial;
    }
}
