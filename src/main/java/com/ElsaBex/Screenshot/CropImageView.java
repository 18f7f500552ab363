/*
 * A custom ImageView that paints a translucent dark wash over its image, then a lighter rectangle
 * between one pair of opposite corner handles, then four circular handle bitmaps on top.
 * ACTION_DOWN picks the first handle within reach and records its list index and its pair mode.
 * ACTION_MOVE drags that handle and realigns the other pair so the four stay rectangular. onDraw
 * reads the same mode to choose which corner points bound the light rectangle, so the handles
 * list, selectedIndex and selectedMode are the state shared between the touch and draw paths.
 */
package com.ElsaBex.Screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class CropImageView extends ImageView {
	Context context;
	Paint paint;
	Canvas canvas;
	/**
	 * The four corners start as a 100 by 100 square from (50,20) to (150,120), and each corner is
	 * handed to one handle sprite.
	 */
	Point topLeft;
	Point topRight;
	Point bottomLeft;
	Point bottomRight;

	/**
	 * All three constructors build the same state, so a change to the start corners or the handle
	 * drawable has to be repeated in each.
	 */
	public CropImageView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
		topLeft = new Point();
		topLeft.x = 50;
		topLeft.y = 20;
		topRight = new Point();
		topRight.x = 150;
		topRight.y = 20;
		bottomRight = new Point();
		bottomRight.x = 150;
		bottomRight.y = 120;
		bottomLeft = new Point();
		bottomLeft.x = 50;
		bottomLeft.y = 120;
		// This order fixes the indices used below: 0 and 2 are one opposite pair, 1 and 3 the
		// other. A touched handle is known by its position here, not by its serial, which keeps
		// counting across views.
		handles.add(new Sprite(context, R.drawable.gray_circle, topLeft));
		handles.add(new Sprite(context, R.drawable.gray_circle, topRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomLeft));
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
		topLeft = new Point();
		topLeft.x = 50;
		topLeft.y = 20;
		topRight = new Point();
		topRight.x = 150;
		topRight.y = 20;
		bottomRight = new Point();
		bottomRight.x = 150;
		bottomRight.y = 120;
		bottomLeft = new Point();
		bottomLeft.x = 50;
		bottomLeft.y = 120;
		
		handles.add(new Sprite(context, R.drawable.gray_circle, topLeft));
		handles.add(new Sprite(context, R.drawable.gray_circle, topRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomLeft));
	}

	public CropImageView(Context context, AttributeSet attrs,
			int style) {
		super(context, attrs, style);
		this.context = context;
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
		topLeft = new Point();
		topLeft.x = 50;
		topLeft.y = 20;
		topRight = new Point();
		topRight.x = 150;
		topRight.y = 20;
		bottomRight = new Point();
		bottomRight.x = 150;
		bottomRight.y = 120;
		bottomLeft = new Point();
		bottomLeft.x = 50;
		bottomLeft.y = 120;

		handles.add(new Sprite(context, R.drawable.gray_circle, topLeft));
		handles.add(new Sprite(context, R.drawable.gray_circle, topRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomRight));
		handles.add(new Sprite(context, R.drawable.gray_circle, bottomLeft));
	}

	/**
	 * Layers are painted in order, so later ones cover earlier ones: the wash over the whole view,
	 * then the light rectangle, then the handles.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor("#55000000"));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(5);
		canvas.drawPaint(paint);

		/* Draw a lighter rectangle spanning two opposite handles */
		paint.setColor(Color.parseColor("#55FFFFFF"));
		// Mode 1 spans the topLeft and bottomRight points; any other value, including -1 before
		// the first touch, spans topRight and bottomLeft. Half a handle width is added on both
		// axes: with 40-pixel handles at the start corners, mode 1 gives x from 70 to 170 and y
		// from 140 to 40.
		if (selectedMode == 1)
			canvas.drawRect(topLeft.x + (handles.get(0).getWidth() / 2),
					bottomRight.y + (handles.get(2).getWidth() / 2),
					bottomRight.x + (handles.get(2).getWidth() / 2),
					topLeft.y + (handles.get(0).getWidth() / 2), paint);
		else
			canvas.drawRect(topRight.x + (handles.get(1).getWidth() / 2),
					bottomLeft.y + (handles.get(3).getWidth() / 2),
					bottomLeft.x + (handles.get(3).getWidth() / 2),
					topRight.y + (handles.get(1).getWidth() / 2), paint);

		// Each handle is drawn with a fresh default Paint, so the translucent colour set above
		// does not tint it.
		for (Sprite temp : handles) {
			canvas.drawBitmap(temp.getBitmap(), temp.getX(), temp.getY(),
					new Paint());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		System.out.println("=========================================");
	}

	int selectedMode = -1; // 1 : handle 0 or 2 selected - 2 : handle 1 or 3 selected

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int X = (int) event.getX();
		int Y = (int) event.getY();
		int action = event.getAction();
		System.out.println("w = " + getWidth() + "     h = " + getHeight());
		System.out.println("before X = " + X + "     Y = " + Y);
		// Only the upper bounds are clamped. A touch past the right or bottom edge maps to that
		// edge, while negative coordinates from a drag past the left or top edge pass through.
		if (X > getWidth())
			X = getWidth();
		if (Y > getHeight())
			Y = getHeight();
		System.out.println("after X = " + X + "     Y = " + Y);
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Each press clears the selection first, so a press that misses every handle leaves
			// the following moves without effect.
			selectedIndex = -1;
			selectedMode = -1;
			for (Sprite temp : handles) {
				System.out.println("Id : " + temp.getSerial());
				System.out.println("getX : " + temp.getX() + " getY() : "
						+ temp.getY());
				// The hit centre is the sprite position plus half its width and height. A touch
				// counts if it lies within one width of that point.
				int centerX = temp.getX() + temp.getWidth() / 2;
				int centerY = temp.getY() + temp.getHeight() / 2;

				paint.setColor(Color.CYAN);
				// This is the straight-line distance from the touch to the handle centre. Example:
				// centre (70,40) and touch (73,44) give sqrt(9 + 16) = 5, which selects a
				// 40-pixel-wide handle.
				double radCircle = Math.sqrt((((centerX - X) * (centerX - X)) + ((centerY - Y) * (centerY - Y))));

				System.out.println("X : " + X + " Y : " + Y + " centerX : "
						+ centerX + " CenterY : " + centerY + " radCircle : "
						+ radCircle);

				if (radCircle < temp.getWidth()) {
					// The break ends the scan at the first hit, so where handles overlap the lower
					// list index wins.
					selectedIndex = handles.indexOf(temp);
					System.out.println("Selected ball : " + selectedIndex);
					if (selectedIndex == 1 || selectedIndex == 3) {
						selectedMode = 2;
						canvas.drawRect(topLeft.x, bottomRight.y,
								bottomRight.x, topLeft.y,
								paint);
					} else {
						selectedMode = 1;
						canvas.drawRect(topRight.x, bottomLeft.y,
								bottomLeft.x, topRight.y,
								paint);

					}
					invalidate();
					break;
				} else {
					invalidate();
				}

			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (selectedIndex > -1) {
				// The touch point becomes the sprite position, so the handle's top-left corner,
				// not its centre, follows the finger.
				handles.get(selectedIndex).setX(X);
				handles.get(selectedIndex).setY(Y);
				paint.setColor(Color.CYAN);
				// In mode 1, handles 0 and 2 lead and handles 1 and 3 are rebuilt from them.
				// Example: 0 at (50,20) and 2 at (150,120) put 1 at (50,120) and 3 at (150,20).
				if (selectedMode == 1) {
					handles.get(1).setX(handles.get(0).getX());
					handles.get(1).setY(handles.get(2).getY());
					handles.get(3).setX(handles.get(2).getX());
					handles.get(3).setY(handles.get(0).getY());
					canvas.drawRect(topLeft.x, bottomRight.y,
							bottomRight.x, topLeft.y,
							paint);
				} else {
					handles.get(0).setX(handles.get(1).getX());
					handles.get(0).setY(handles.get(3).getY());
					handles.get(2).setX(handles.get(3).getX());
					handles.get(2).setY(handles.get(1).getY());
					canvas.drawRect(topRight.x, bottomLeft.y,
							bottomLeft.x, topRight.y,
							paint);

				}
				if (X < 0 || X > getWidth() || Y < 0 || Y > getHeight()) {
				} else {
					invalidate();
				}
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture's following move
		// events coming to this view.
		invalidate();
		return true;
	}

	/**
	 * Field initializers run before each constructor body, so this list already exists when the
	 * constructors add the handles.
	 */
	private ArrayList<Sprite> handles = new ArrayList<Sprite>();
	/**
	 * Starts at 0, but ACTION_DOWN sets it to -1 or to the hit index before a drag in that gesture
	 * reads it.
	 */
	private int selectedIndex = 0;

}
