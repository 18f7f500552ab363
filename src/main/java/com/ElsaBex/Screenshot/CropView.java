/*
 * Overlay view that outlines cropRect in a 2 px cyan stroke with an L-shaped handle at its
 * bottom-right corner. CropTouchListener changes the rect and redraws the view, and imageView
 * supplies the bounds that the frame is kept inside.
 */
package com.ElsaBex.Screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

public class CropView extends View{

	public ImageView imageView;
	boolean cropMode=false;

	Rect cropRect;
	private Paint paint=new Paint();


	public CropView(Context context,ImageView cropImage) {
		super(context);
		
		this.imageView=cropImage;
		cropRect=new Rect(5,5,305,105);
		this.setOnTouchListener(new CropTouchListener(CropView.this));
		
	}
	

	@Override
	public void onDraw(Canvas canvas)
	{		
		
		
			paint.setStrokeWidth(2);
			paint.setColor(Color.CYAN);
			paint.setStyle(Paint.Style.STROKE);	
		
		canvas.drawRect(cropRect, paint);
	
		// resize handle in the bottom-right corner
		canvas.drawLine(cropRect.right-150, cropRect.bottom-150, cropRect.right, cropRect.bottom-150, paint);
		// The handle lines sit 150 px in from the right and bottom edges, the same area the touch
		// listener treats as a resize grab.
		canvas.drawLine(cropRect.right-150, cropRect.bottom-150, cropRect.right-150, cropRect.bottom, paint);
	}
	

}
