/*
 * Separate screen that rotates an image received as encoded bytes in the "image" extra and returns
 * the result. onCreate decodes the bytes into sourceBitmap and, 100 ms later, runs a
 * RotationRunnable. Each rotate press moves rotationStep on and rotates the untouched sourceBitmap
 * by the total angle, so the shown image is always one rotation of the original rather than a
 * chain of rotations. Save compresses the shown bitmap to PNG and returns the bytes under "data"
 * with RESULT_OK, the form Preview decodes for request code 1902.
 */
package com.ElsaBex.Screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

public class Rotation_Activity extends Activity {
	ImageView rotationImage;
	Bitmap sourceBitmap;
	String label = "";
	/**
	 * Quarter turns shown, from 0 to 3. The step wraps back to 0 after 3.
	 */
	int rotationStep = 0;
	Intent sourceIntent;
	private boolean dirty = false;

	/**
	 * Always rotates the original decoded bitmap with filtering. At 90 and 270 degrees the width
	 * and height swap.
	 */
	public Bitmap rotateBitmap(final float degree) {
		final Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		final Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
				sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	public void mOnClick(final View v) {
		Bitmap bitmap;
		switch (v.getId()) {
			case R.id.btn_rotation_save:
				// Saves whatever is currently shown, so saving before any press returns that
				// unrotated image.
				final Drawable drawableimage = rotationImage.getDrawable();
				bitmap = ((BitmapDrawable) drawableimage).getBitmap();

				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				final byte[] bytes = bos.toByteArray();
				System.out
						.println("Rotation_Activity === btn_rotation_save ==================");
				final Bundle extras = new Bundle();
				extras.putByteArray("data", bytes);
				final Intent resultIntent = new Intent();
				resultIntent.putExtras(extras);
				setResult(RESULT_OK, resultIntent);
				finish();
				return;

			case R.id.btn_rotation:
				int rotationAngle;
				// For example, step 2 gives 270 degrees and step 3. The next press gives 0 and
				// step 0, showing the original orientation again.
				if (rotationStep == 0) {
					rotationAngle = 90;
					rotationStep = 1;
				} else if (rotationStep == 1) {
					rotationAngle = 180;
					rotationStep = 2;
				} else if (rotationStep == 2) {
					rotationAngle = 270;
					rotationStep = 3;
				} else if (rotationStep == 3) {
					rotationStep = 0;
					rotationAngle = 0;
				} else {
					rotationAngle = 0;
				}
				bitmap = rotateBitmap(rotationAngle);
				rotationImage.setImageBitmap(bitmap);
				return;

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rotation);
		System.out
				.println("Rotation_Activity === onCreate ==================");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sourceIntent = getIntent();

		// The caller must supply the "image" extra, since its length is read directly.
		final byte[] originalImage = sourceIntent.getByteArrayExtra("image");
		sourceBitmap = BitmapFactory.decodeByteArray(originalImage, 0,
				originalImage.length);

		rotationImage = (ImageView) findViewById(R.id.iv_rotation);
		final Handler handler = new Handler();
		handler.postDelayed(new RotationRunnable(this), 100);
	}
}
