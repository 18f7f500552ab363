/*
 * Shows one screenshot full-screen and lets the user share, delete, rotate or start cropping it.
 * The path arrives in the "valueFilePath" extra, and onCreate binds the views and, 100 ms later,
 * runs a PreviewLoadRunnable with that path and decoding options. The edited flag separates the
 * original file from a saved edit. Saving a rotation writes a new timestamped PNG recorded in
 * editedFilePath, and OK, share, delete and back then act on that edit, with reloadImage returning
 * to the original. The main, rotation and crop panels are switched by visibility, and back closes
 * an open panel before leaving. Results from other screens replace the shown bitmap.
 */
package com.ElsaBex.Screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Preview extends Activity {

	MyApp app;
	RelativeLayout mainLayout;
	RelativeLayout cropImageLayout;
	RelativeLayout rotationLayout;
	RelativeLayout cropLayout;
	ImageView previewImage;
	ImageView cropImage;
	ImageView rotationImage;
	ImgViewTouch cropTouchImage;
	CropView cropRectView;
	CropImageView cropHandleView;
	TextView fileNameText;
	/**
	 * Last path segment of filePath, shown in fileNameText until an edit renames the label.
	 */
	String fileName = "";
	String filePath = "";
	/**
	 * Path of the most recent rotation save, set by buildEditedPath.
	 */
	String editedFilePath = "";
	AdView adView;
	/**
	 * True while the preview shows an edit. It decides whether OK, share, delete and back target
	 * the edit or the original.
	 */
	private boolean edited = false;
	int rotationCount = 0;

	private void initAd() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout1);
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		adLayout.addView(adView);
		final AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		adView.setAdListener(new PreviewAdListener(this, adLayout));

	}

	/**
	 * Builds the name from the label currently shown, so the name must contain a dot. For example,
	 * "shot.png" saved at minute 12, second 5 becomes "shot_1205.png" under app.savePath. Saving
	 * again before reloading gives "shot_1205_1310.png". The label and editedFilePath are updated
	 * too.
	 */
	protected String buildEditedPath() {
		final Calendar cal = Calendar.getInstance();
		final String timeStr = String.format("%02d%02d",
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		final String shownName = fileNameText.getText().toString();
		final String[] nameParts = shownName.split("\\.");

		final String editedName = nameParts[0] + "_" + timeStr + "."
				+ nameParts[1];
		final String editedPath = app.savePath + editedName;
		fileNameText.setText(editedName);
		editedFilePath = editedPath;
		return editedPath;
	}

	/**
	 * Decodes the original at full resolution as RGB_565 and clears the edit state. The edited
	 * file stays on disk.
	 */
	protected void reloadImage() {
		edited = false;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		final Bitmap tempBitmap = BitmapFactory.decodeFile(filePath, options);
		previewImage.setImageBitmap(tempBitmap);
		fileNameText.setText(fileName);

	}

	/**
	 * Rotates whatever the rotation view shows by 90 degrees, so each press turns it a further
	 * quarter. The drawable must be a BitmapDrawable. Width and height swap in the result.
	 */
	public Bitmap rotateBitmap() {
		final Matrix matrix = new Matrix();
		matrix.postRotate(90);
		final Drawable drawableimage = rotationImage.getDrawable();
		final Bitmap bitmapimage = ((BitmapDrawable) drawableimage).getBitmap();
		final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapimage, 0, 0,
				bitmapimage.getWidth(), bitmapimage.getHeight(), matrix, true);
		return rotatedBitmap;
	}

	public void mOnClick(final View v) {
		Intent intent;
		File file;
		Uri pathUri;
		Bitmap bitmap;
		switch (v.getId()) {
			// With an edit shown, OK goes back to the original instead of closing.
			case R.id.btn_saveok:
				if (edited) {
					reloadImage();
				} else {
					finish();
				}
				break;
			// Shares a file URI through a chooser whose title is the path, using the edit when one
			// is shown and the original otherwise.
			case R.id.btn_saveshare:
				if (edited) {
					file = new File(editedFilePath);
					pathUri = Uri.fromFile(file);
					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(Intent.EXTRA_STREAM, pathUri);
					intent.setType("image/*");
					startActivity(Intent.createChooser(intent, editedFilePath));
				} else {
					file = new File(filePath);
					pathUri = Uri.fromFile(file);
					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra(Intent.EXTRA_STREAM, pathUri);
					intent.setType("image/*");
					startActivity(Intent.createChooser(intent, filePath));
				}
				break;
			case R.id.btn_savedelete:
				// Deleting an edit removes only the edited file and returns to the original, while
				// the screen stays open. With no edit, the original file is deleted and the screen
				// closes.
				if (edited) {
					file = new File(editedFilePath);
					reloadImage();
					if (file.exists()) {
						file.delete();
					}
				} else {
					file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					finish();
				}
				break;

			case R.id.btn_savecrop:
				// Opens only from the main panel. Each opening adds another CropView over the
				// copied image.
				if (mainLayout.getVisibility() == View.VISIBLE) {
					mainLayout.setVisibility(View.GONE);
					cropLayout.setVisibility(View.VISIBLE);
					final Drawable drawableimage = previewImage.getDrawable();
					bitmap = ((BitmapDrawable) drawableimage).getBitmap();
					cropImage.setImageDrawable(drawableimage);
					cropImage.setBackgroundResource(R.drawable.image_border);
					cropImage.setAdjustViewBounds(true);

					final CropView pictureView = new CropView(this,
							cropImage);
					cropImageLayout.addView(pictureView);
				}
				break;
			case R.id.btn_saverotation:
				if (mainLayout.getVisibility() == View.VISIBLE) {
					mainLayout.setVisibility(View.GONE);
					rotationLayout.setVisibility(View.VISIBLE);
					final Drawable drawableimage = previewImage.getDrawable();
					// The rotation panel starts from the preview's current drawable, so rotations
					// cancelled earlier are dropped when it opens again.
					rotationImage.setImageDrawable(drawableimage);
					rotationImage.setBackgroundResource(R.drawable.image_border);
					rotationImage.setAdjustViewBounds(true);
				}
				break;
			case R.id.rotation_btn_rotation_cancel:
				mainLayout.setVisibility(View.VISIBLE);
				rotationLayout.setVisibility(View.GONE);
				break;
			case R.id.rotation_btn_rotation:
				bitmap = rotateBitmap();
				rotationImage.setImageBitmap(bitmap);
				break;
			case R.id.rotation_btn_rotation_save:
				// Writes the rotated image as PNG to a new timestamped path. PNG ignores the
				// quality value of 100. If it cannot be written, the original shows again.
				edited = true;
				final Drawable drawableimage = rotationImage.getDrawable();
				bitmap = ((BitmapDrawable) drawableimage).getBitmap();
				// The rotated bitmap is shown and the panel closed before the write.
				previewImage.setImageBitmap(bitmap);
				mainLayout.setVisibility(View.VISIBLE);
				rotationLayout.setVisibility(View.GONE);
				FileOutputStream fos;
				try {
					// buildEditedPath runs here, so the label and editedFilePath change before the
					// PNG is written.
					fos = new FileOutputStream(buildEditedPath());
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (final IOException e) {
					e.printStackTrace();
					reloadImage();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		// All three codes only replace the shown bitmap. Nothing is written and editedFilePath is
		// unchanged. Code 1902 expects encoded image bytes under "data", in the form
		// Rotation_Activity returns. The other two codes expect a Bitmap under "data".
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 7890:
					edited = true;
					final Bundle extras = data.getExtras();
					if (extras != null) {
						final Bitmap photoBitmap = (Bitmap) extras.get("data");
						previewImage.setImageBitmap(photoBitmap);
					}
					break;
				case 1902:
					edited = true;
					final Bundle extras1 = data.getExtras();
					if (extras1 != null) {
						final byte[] bytes = extras1.getByteArray("data");
						final Bitmap bmp = BitmapFactory.decodeByteArray(bytes,
								0, bytes.length);
						previewImage.setImageBitmap(bmp);
					}
					break;
				case 8901:
					edited = true;
					final Bundle extras2 = data.getExtras();
					if (extras2 != null) {
						final Bitmap photoBitmap = (Bitmap) extras2.get("data");
						previewImage.setImageBitmap(photoBitmap);
					}
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The null checks matter because onCreate binds these layouts only when a path extra
		// arrives. An open panel is closed first; otherwise an edit is reverted and, with no edit,
		// the screen closes.
		if (rotationLayout != null
				&& rotationLayout.getVisibility() == View.VISIBLE) {
			mainLayout.setVisibility(View.VISIBLE);
			rotationLayout.setVisibility(View.GONE);

		} else if (cropLayout != null
				&& cropLayout.getVisibility() == View.VISIBLE) {
			mainLayout.setVisibility(View.VISIBLE);
			cropLayout.setVisibility(View.GONE);

		} else {
			if (edited) {
				edited = false;
				// Same steps as reloadImage: decode the original again and restore its name.
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = true;
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				final Bitmap tempBitmap = BitmapFactory.decodeFile(filePath,
						options);
				previewImage.setImageBitmap(tempBitmap);
				fileNameText.setText(fileName);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_preview);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		app = (MyApp) getApplication();
		initAd();
		final String valuePath = getIntent().getStringExtra("valueFilePath");
		// Views are bound and loading is scheduled only when a path was passed.
		if (valuePath != null) {
			filePath = valuePath;
			// For example, ".../Screenshots/shot.png" gives fileName "shot.png".
			final String[] tempArray = valuePath.split("\\/");
			fileName = tempArray[tempArray.length - 1];
			mainLayout = (RelativeLayout) findViewById(R.id.preview_main);
			rotationLayout = (RelativeLayout) findViewById(R.id.preview_main_rotation);

			cropLayout = (RelativeLayout) findViewById(R.id.preview_main_crop);
			cropImageLayout = (RelativeLayout) findViewById(R.id.preview_main_crop_imagelayout);
			cropHandleView = (CropImageView) findViewById(R.id.preview_main_crop_image);

			cropTouchImage = (ImgViewTouch) findViewById(R.id.imageview_crop);
			cropRectView = (CropView) findViewById(R.id.imageview_crop_rect);
			rotationImage = (ImageView) findViewById(R.id.imageview_rotation);
			cropImage = (ImageView) findViewById(R.id.preview_main_crop_imageview);

			fileNameText = (TextView) findViewById(R.id.tvfilename);
			fileNameText.setText(fileName);
			previewImage = (ImageView) findViewById(R.id.ivpreview);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// Posted on the main thread's handler and run after 100 ms.
			final Handler handler = new Handler();
			handler.postDelayed(new PreviewLoadRunnable(this,
					valuePath, options), 100);
		}
	}

	/** Called when the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
