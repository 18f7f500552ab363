/*
 * An ImageView that pans with one finger and pinch-zooms with two by editing the matrix it draws
 * with, since the scale type is MATRIX. onTouch rebuilds imageMatrix from savedMatrix, the
 * transform taken when the gesture began, and then clampMatrix limits translation and scale
 * against the view and drawable sizes. clampMatrix records each accepted result in lastMatrix,
 * which is the fallback when zoom passes 5x. A new image or the first layout runs updateMatrix,
 * which clamps and then refits and centres the image through fitImageToView.
 */
package com.ElsaBex.Screenshot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImgViewTouch extends ImageView implements View.OnTouchListener{

	private Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot of imageMatrix taken at ACTION_DOWN or at pinch start. Each move is applied to this
	 * snapshot, so the moves do not add up from one event to the next.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix accepted by clampMatrix. It is identity right after setImageBitmap.
	 */
	private Matrix lastMatrix = new Matrix();

	/**
	 * 0 means no gesture, 1 means a one-finger drag and 2 means a pinch. MOVE events act only in
	 * modes 1 and 2.
	 */
	private int touchMode = 0;

	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();

	/**
	 * Finger spacing when the pinch began. The pinch scale is the current spacing divided by this
	 * value.
	 */
	private float oldDist = 1f;
	/**
	 * Cleared by each image setter so the next onLayout fits the image once, using the real view
	 * size. Later layouts keep the user's zoom.
	 */
	private boolean fitted = false;

	private Bitmap bitmap;

	@SuppressLint("Instantiatable")
	public ImgViewTouch(Context context) 
	{
		this(context, null);
	}

	public ImgViewTouch(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ImgViewTouch(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Straight-line distance between pointers 0 and 1. It needs two pointers, and it is only
	 * called on POINTER_DOWN and on MOVE in pinch mode.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Works on a copy of the nine matrix values and writes them back only when a drawable is set.
	 * With no drawable, mat is left untouched.
	 */
	private void clampMatrix(Matrix mat, ImageView iv)
	{
		float[] values = new float[9];
		mat.getValues(values);

		float[] last = new float[9];
		lastMatrix.getValues(last);

		int iwidth = iv.getWidth();
		int iheight = iv.getHeight();

		Drawable d = iv.getDrawable();
		if (d != null)
		{
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();

			// Displayed size at the current scale. For example, a 720 px wide image at scale 2
			// gives 1440, so with a 1080 px view MTRANS_X is held between -360 and 0.
			int offsetWidth = (int)(width * values[Matrix.MSCALE_X]);
			int offsetHeight = (int)(height * values[Matrix.MSCALE_Y]);

			// don't let the image's right/bottom exit the view
			if (values[Matrix.MTRANS_X] < (iwidth - offsetWidth))
				values[Matrix.MTRANS_X] = iwidth - offsetWidth;
			if (values[Matrix.MTRANS_Y] < (iheight - offsetHeight))
				values[Matrix.MTRANS_Y] = iheight - offsetHeight;

			// don't let the image's left/top exit the view
			if (values[Matrix.MTRANS_X] > 0)
				values[Matrix.MTRANS_X] = 0;
			if (values[Matrix.MTRANS_Y] > 0)
				values[Matrix.MTRANS_Y] = 0;

			// don't let the image get too large
			if ((values[Matrix.MSCALE_X] > 5) || (values[Matrix.MSCALE_Y] > 5))
			{
				values[Matrix.MSCALE_X] = last[Matrix.MSCALE_X];
				values[Matrix.MSCALE_Y] = last[Matrix.MSCALE_Y];
				values[Matrix.MTRANS_X] = last[Matrix.MTRANS_X];
				values[Matrix.MTRANS_Y] = last[Matrix.MTRANS_Y];
			}

			// don't let the image be scaled less than 1x
			if (width <= iwidth && height <= iheight)
			{
				if (values[Matrix.MSCALE_X] < 1.0f)
					values[Matrix.MSCALE_X] = 1.0f;
				if (values[Matrix.MSCALE_Y] < 1.0f)
					values[Matrix.MSCALE_Y] = 1.0f;
			}
			else if (offsetWidth < iwidth && offsetHeight < iheight)
			{
				boolean heightFlag = false;

				// A portrait image is fitted by height, otherwise by width. If that still
				// overflows the other axis, the other axis ratio wins. For example, 1000x3000 in a
				// 1080x1920 view gives scale 1920/3000 = 0.64, shown at 640x1920.
				if ((width < height))
					heightFlag = true;

				if (!heightFlag)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iwidth / width; 
				if (heightFlag)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iheight / height;

				int showWidth = (int)(width * values[Matrix.MSCALE_X]);
				int showHeight = (int)(height * values[Matrix.MSCALE_Y]);

				if (showWidth > iwidth)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iwidth / width; 
				if (showHeight > iheight)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iheight / height; 
			}

			// The scale may have changed above, so the displayed size is measured again before
			// centring.
			offsetWidth = (int)(width * values[Matrix.MSCALE_X]);
			offsetHeight = (int)(height * values[Matrix.MSCALE_Y]);

			// resize image to center
			if(offsetWidth < iwidth)
				values[Matrix.MTRANS_X] = iwidth/2.0f - offsetWidth/2.0f;
			if(offsetHeight < iheight)
				values[Matrix.MTRANS_Y] = iheight/2.0f - offsetHeight/2.0f;

			mat.setValues(values);

			// save settings
			lastMatrix.set(mat);
		}
	}

	/**
	 * The pinch pivot is the point halfway between the two fingers.
	 */
	private void calcMidPoint(PointF point, MotionEvent event) 
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * fitImageToView runs after the clamp and replaces its translation, and for an oversized image
	 * its scale too. The image therefore always ends up fitted and centred here.
	 */
	protected void updateMatrix()
	{
		clampMatrix(imageMatrix, this);
		setImageMatrix(imageMatrix);
		fitImageToView();
	}

	/**
	 * Translation is zeroed first. Only an image larger than the view on some axis is rescaled,
	 * using the same portrait and landscape rule as clampMatrix. For example, 1440x1440 in a
	 * 1080x1920 view gives scale 0.75, shown at 1080x1080, with MTRANS_Y = 960 - 540 = 420.
	 */
	public void fitImageToView(){
		// fit image to center

		float[] values = new float[9];
		imageMatrix.getValues(values);

		int iwidth = getWidth();
		int iheight = getHeight();

		Drawable d = getDrawable();
		if(d != null){ 
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();

			int offsetWidth = (int)(width * values[Matrix.MSCALE_X]);
			int offsetHeight = (int)(height * values[Matrix.MSCALE_Y]);

			// revise image to center
			values[Matrix.MTRANS_X] = 0f;
			values[Matrix.MTRANS_Y] = 0f;

			if(width > iwidth || height > iheight){

				boolean heightFlag = false;

				if ((width < height))
					heightFlag = true;

				if (!heightFlag)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iwidth / width; 
				if (heightFlag)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iheight / height;

				int showWidth = (int)(width * values[Matrix.MSCALE_X]);
				int showHeight = (int)(height * values[Matrix.MSCALE_Y]);

				if (showWidth > iwidth)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iwidth / width; 
				if (showHeight > iheight)
					values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = ( float)iheight / height; 
			}

			offsetWidth = (int)(width * values[Matrix.MSCALE_X]);
			offsetHeight = (int)(height * values[Matrix.MSCALE_Y]);

			// resize image to center
			if(offsetWidth < iwidth)
				values[Matrix.MTRANS_X] = iwidth/2.0f - offsetWidth/2.0f;
			if(offsetHeight < iheight)
				values[Matrix.MTRANS_Y] = iheight/2.0f - offsetHeight/2.0f;

			imageMatrix.setValues(values);
			setImageMatrix(imageMatrix);
		}
	}

	/**
	 * Fits only once per image, because later layout passes must not undo the user's pan or zoom.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if(!fitted)
		{
			updateMatrix();
			fitted = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		ImageView iv = (ImageView)v;

		// ACTION_MASK strips the pointer index bits, so second-finger down and up events match
		// their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1; // mode dragging
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// check pinch
			if (oldDist > 10f) {
				savedMatrix.set(imageMatrix);
				calcMidPoint(midPoint, event);
				touchMode = 2; // mode pinch
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture. The finger still down does nothing until a fresh
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0; // mode none
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) 
			{
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // create the transformation in the matrix of points
			}
			else if (touchMode == 2) 
			{
				// pinch zooming
				float newDist = spacing(event);
				if (newDist > 10f) 
				{
					imageMatrix.set(savedMatrix);
					// For example, fingers 200 px apart at the start and 300 px now scale by 1.5
					// about the saved midpoint.
					float scale = newDist / oldDist;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y); // create the transformation in the matrix of points
				}
			}
			break;
		}
		// Clamping runs after every event, including DOWN and UP, so the image shown always stays
		// within bounds.
		clampMatrix(imageMatrix, iv);
		iv.setImageMatrix(imageMatrix);

		// Returning true keeps the rest of the gesture's events coming to this listener.
		return true; // indicate event was handled
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) 
	{
		// All three matrices are reset so the previous image's zoom and fallback do not carry over
		// to the new bitmap.
		imageMatrix.reset();
		savedMatrix.reset();
		lastMatrix.reset();

		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);

		fitted = false;
		updateMatrix();
	}
	@Override
	public void setImageDrawable(Drawable drawable) 
	{
		super.setImageDrawable(drawable);
		fitted = false;
		updateMatrix();
	}
	@Override
	public void setImageResource(int resId) 
	{
		super.setImageResource(resId);
		fitted = false;
		updateMatrix();
	}
}
