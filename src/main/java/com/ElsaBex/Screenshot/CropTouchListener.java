/*
 * Drives the crop frame drawn by CropView. A down event picks a mode from where the finger lands;
 * touchMode keeps it between events (0 none, 1 move, 2 resize). Move events then either shift the
 * whole view through its RelativeLayout margins or stretch cropRect's bottom-right corner, and an
 * up event ends the gesture.
 */
package com.ElsaBex.Screenshot;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class CropTouchListener implements View.OnTouchListener {

	private int touchMode;	
	private PointF lastPoint;
	final CropView cropView;
	
	CropTouchListener(CropView cropView) {
		this.cropView=cropView;
		this.touchMode = 0;
		this.lastPoint = new PointF();
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();
		
		int x =(int)  event.getX();
	    int y =(int)  event.getY();
	    
	    // Masking drops the pointer index, so actions from a second finger match none of the
	    // cases.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    
	    case MotionEvent.ACTION_DOWN:
	    	
	    	lastPoint.set(event.getX(), event.getY());
	    	
	    	// touch on the corner handle: resize
	    	if(event.getX()<=cropView.cropRect.right && event.getX()>=cropView.cropRect.right-150 
	    			&& event.getY()>=cropView.cropRect.top && event.getY()<=cropView.cropRect.bottom
	    			&& event.getY()>=cropView.cropRect.bottom-150)
        	{
	    		// For the default frame (5,5,305,105) the handle area is x 155..305 over the full
	    		// height, since the frame's height of 100 is under 150.
	    		touchMode=2;
	    		cropView.cropMode=false;	           
        	}
	    	// touch inside the frame: move
	    	else if(cropView.cropRect.contains(x, y))
            {
	    		touchMode=1;
	    		
	    		if(cropView.cropMode)
	    		{	    		
	    			// A tap inside a frame that is already in crop mode resets it to the default
	    			// 300 by 100 frame.
	    			cropView.cropRect=new Rect(5, 5, 305, 105);		         
			        cropView.cropMode=false;
	    		}
	    		else
	    		{
	    			cropView.cropMode=true;
		        }	    			         
            }
			else
			{
				touchMode=0;			 		
				cropView.cropMode=true;
			}		           
            break;

	    case MotionEvent.ACTION_MOVE:
	    	
	    	cropView.cropMode=false;
	    	
	    	if(touchMode==1)
	    	{	    		
	            // The new margin is the finger's travel since the down point plus the view's
	            // current left or top offset.
	            params.leftMargin=(int) event.getX()-(int) lastPoint.x+v.getLeft();
	            params.topMargin=(int) event.getY()-(int) lastPoint.y+v.getTop();
	            
	    	}	    	
	    	else if(touchMode==2)
	    	{
	    		// Resizes only while the touch lies beyond the frame's left and top edges, both in
	    		// this view's own coordinates.
	    		if(event.getX() > cropView.cropRect.left && event.getY() > cropView.cropRect.top)
	    		{
	    			cropView.cropRect.right=(int) event.getX();
	    			cropView.cropRect.bottom=(int) event.getY();
	    			
	    		}
	    	}
	     
	        // keep the frame inside the image bounds
	        while(params.topMargin+5<cropView.imageView.getTop()){
	            params.topMargin++;
	        }
	        while(params.leftMargin+cropView.cropRect.right>cropView.imageView.getRight()){
	            params.leftMargin--;
	        }
	        while(params.topMargin+cropView.cropRect.bottom>cropView.imageView.getBottom()){
	            params.topMargin--;
	        }
	        while(params.leftMargin+5<cropView.imageView.getLeft()){
	            params.leftMargin++;
	        }	        
		        
	        break;	       
        
	    case MotionEvent.ACTION_UP:
	    	
	        touchMode=0;
	        
	        break;
    }

    v.setLayoutParams(params);
    cropView.invalidate();
    
    // Returning true consumes the down event, so the following move and up events are delivered
    // here.
    return true;		
	}
}
