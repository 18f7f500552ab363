/*
 * An activity that shows one image file, named by the "image_Path" extra, with its file name above
 * it and a bottom banner ad. The bitmap is decoded by runnables posted 100 ms later with full-size
 * RGB_565 options, first from onCreate and again from showImage after an edit. Edit opens a
 * chooser for ACTION_EDIT with request code 101. A successful result reloads the image and calls
 * ImageGridActivity.refreshGrid so the grid's static state picks up the change. Share sends the
 * file in a single ACTION_SEND, and delete asks for confirmation first.
 */
package com.ElsaBex.Screenshot;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ImageViewActivity extends Activity {
	ImgViewTouch imageView;
	int imagePosition;
	TextView fileNameText;
	String imagePath;
	String fileName = "";

	// ad
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imageview);

		initAds();

		imageView = (ImgViewTouch) findViewById(R.id.img_gallery_select);
		fileNameText = (TextView) findViewById(R.id.txtview_filename);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image_Path");
		// This is -1 when the extra is absent.
		imagePosition = intent.getIntExtra("image_position", -1);
		// Without a path, no name is shown and nothing is decoded.
		if (imagePath != null) {
			String sub[] = imagePath.split("\\/");
			// The name is the last segment after '/': "/a/b/shot.png" gives "shot.png", and a path
			// without '/' is kept whole.
			fileName = sub[sub.length - 1];
			fileNameText.setText(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			// A sample size of 1 decodes at full resolution. RGB_565 uses 2 bytes per pixel rather
			// than 4, and dithering is turned on for that reduced colour depth.
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A Handler created here posts to the main thread's looper, so the decode runs on the
			// main thread after onCreate returns.
			new android.os.Handler().postDelayed(new BitmapDecodeRunnable(
					this, options), 100L);
		}
	}

	private void initAds() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout1);
		adLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new ViewAdListener(this, adLayout));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is handled; cancelled or failed results fall through without effect.
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			// 101 is the request code of the edit chooser. Only a successful edit reloads the
			// image and rebuilds the grid through its static state. Without a result URI that
			// resolves to a path, the shown file is reloaded, as an editor may save in place.
			case 101:
				String filePath = data == null || data.getData() == null ? null
						: getPathFromUri(data.getData());
				showImage(filePath != null ? filePath : imagePath);
				ImageGridActivity.refreshGrid();

			}
		}
		}
	}

	/**
	 * Queries with no projection, so all columns come back.
	 */
	public String getPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		// Reads the DATA column of the first row only. Gives null without a cursor, a row or
		// that column.
		if (cursor == null)
			return null;
		int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		String path = cursor.moveToNext() && column >= 0 ? cursor.getString(column) : null;
		cursor.close();
		return path;
	}

	/**
	 * Same button arrangement as the grid's dialog: yes is on the negative button with
	 * DeleteConfirmListener, and no is on the positive one with DismissClickListener.
	 */
	public void confirmDelete() {
		android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(
				this);
		ad.setMessage(getResources().getString(R.string.delete_question_text));
		ad.setNegativeButton(
				getResources().getString(R.string.yes_text),
				new DeleteConfirmListener(this));

		ad.setPositiveButton(getResources()
				.getString(R.string.no_text), new DismissClickListener(this));
		ad.show();
	}

	public void mOnClick(View view) {
		switch (view.getId()) {
		case R.id.img_gallery_back:
			finish();
			break;
		case R.id.img_gallery_edit: {
			// The file URI is offered to editors through a chooser; request code 101 ties the
			// result back to onActivityResult.
			Uri imageUri = Uri.fromFile(new File(imagePath));
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setDataAndType(imageUri, "image/*");

			startActivityForResult(
					Intent.createChooser(intent, "Edit Image"), 101);
			break;
		}
		case R.id.img_gallery_share: {
			Uri imageUri = Uri.fromFile(new File(imagePath));
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			sendIntent.setType("image/*");
			// The chooser's title is the full file path.
			startActivity(Intent.createChooser(sendIntent, imagePath));
			break;
		}
		case R.id.img_gallery_delete:
			try {
				confirmDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void showImage(String path) {
		// imagePath is replaced first, so later edit, share and delete act on the new file.
		imagePath = path;
		String str[] = imagePath.split("\\/");
		fileName = str[str.length - 1];
		fileNameText.setText(fileName);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		new android.os.Handler().postDelayed(new PathDecodeRunnable(this,
				path, options), 100L);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
}
