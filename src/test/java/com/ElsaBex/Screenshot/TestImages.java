/*
 * Builds small test images and reads back what an ImageView shows: a blue bitmap with a red 4 by 4
 * block at the top-left, PNG-encoded either to bytes or to a file.
 */
package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Real image files for the tests: blue, with a red 4x4 block at the top-left corner. */
final class TestImages {

	private TestImages() {
	}

	static byte[] pngBytes(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				bitmap.setPixel(x, y, Color.RED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect and the pixels come back exactly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}

	static File png(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(pngBytes(width, height));
		}
		return file;
	}

	static Bitmap shown(ImageView view) {
		// Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static boolean isRed(int pixel) {
		// Loose thresholds keep resampled red pixels counting as red.
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
	}
}
