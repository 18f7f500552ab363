/*
 * Main screen that shows where screenshots are saved, toggles the screenshot service, and opens
 * the gallery grid or a preview. onCreate builds the save path under external storage and stores
 * it in the shared MyApp, where the gallery button and Preview read it. The service button's label
 * stands in for its state: the start label opens a usage dialog, and otherwise the service is
 * stopped by intent. An image picked with request code 10 comes back through onActivityResult and
 * is turned into a file path for Preview. A banner ad is added to the layout and follows the
 * activity's pause, resume and destroy.
 */
package com.ElsaBex.Screenshot;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	public MyApp app;
	Button serviceButton;
	private TextView dirText;
	Context context;
	AdView adView;

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent imageReturnedIntent) {
		// Only request code 10 is handled. Any other result is ignored.
		switch (requestCode) {
			case 10:
				if (resultCode == RESULT_OK) {
					final Uri selectedImage = imageReturnedIntent.getData();
					final Intent prevIntent = new Intent(getApplicationContext(),
							Preview.class);
					prevIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Preview reads the file path from this extra. Without a path there is nothing
					// to open.
					prevIntent.putExtra("valueFilePath",
							getPathFromUri(selectedImage));
					if (prevIntent.getStringExtra("valueFilePath") != null)
						this.startActivity(prevIntent);
				}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (MyApp) getApplication();
		context = this;
		setupAds();

		// If storage is not mounted, the path becomes "unmounted/Pictures/Screenshots/". That path
		// is still shown, and the gallery button then finds no directory and shows "No files".
		String sdcardPath = "unmounted";
		String appPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		appPath = sdcardPath + "/Pictures/Screenshots/";

		// Shared through the application object. Preview builds edited file paths from it and the
		// gallery opens it.
		app.savePath = appPath;

		serviceButton = (Button) findViewById(R.id.btn_service);
		dirText = (TextView) findViewById(R.id.dir_text);
		dirText.setText(getString(R.string.save_text) + "\n" + appPath);
		// Label and colour come from the service's actual state, so reopening this screen reflects
		// a service started earlier.
		if (isServiceRunning()) {
			serviceButton.setText(getString(R.string.stop));
			serviceButton.setBackgroundColor(Color.rgb(236, 107, 105));
		} else {
			serviceButton.setText(getString(R.string.start));
			serviceButton.setBackgroundColor(Color.rgb(51, 153, 204));
		}
	}

	// 다른 이름의 서비스를 가지고 있는 경우가 발생할 수 있으므로 서비스 이름을 비교해서 걸러준다.
	private boolean isServiceRunning() {
		final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		// Matches on the fully qualified class name and returns on the first hit.
		for (final ActivityManager.RunningServiceInfo service : services) {
			if (ServiceScreenshot.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// 앱 광고 설정
	private void setupAds() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout1);
		adLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		adLayout.addView(adView);

		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The listener is given the ad layout as well as this activity.
		adView.setAdListener(new MainAdListener(this, adLayout));

	}

	/**
	 * Only the first row of the query is read. The cursor is closed before returning whenever the
	 * query produced one.
	 */
	public String getPathFromUri(final Uri selectedImage) {
		final Cursor cursor = this.getContentResolver().query(selectedImage,
				null, null, null, null);
		// Gives null unless the URI resolves to a row that has a DATA column holding a file path.
		if (cursor == null)
			return null;
		final int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		final String path = cursor.moveToNext() && column >= 0 ? cursor.getString(column) : null;
		cursor.close();
		return path;
	}

	public void mOnClick(final View v) {
		final Intent gridIntent;
		switch (v.getId()) {
			case R.id.btn_service:
				// The button's current text decides the action, so the start and stop labels must
				// stay distinct strings.
				if (serviceButton.getText()
						.equals(getString(R.string.start))) {

					final UsageDialog alert = new UsageDialog(
							this, this);
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				} else {
					// setPackage limits this action intent to this app's own package, which makes
					// the service intent explicit.
					stopService(new Intent("com.ElsaBex.Screenshot.serviceScreenshot").setPackage(getPackageName()));
					serviceButton
							.setText(getString(R.string.start));
					serviceButton.setBackgroundColor(Color.rgb(51, 153, 204));
				}

				break;
			case R.id.btn_gallery:
			case R.id.main_gallery:
				// Both gallery buttons open the grid only when the save directory exists.
				final File dir = new File(
						app.savePath);
				if (!dir.exists() || !dir.isDirectory()) {
					Toast.makeText(this, "No files", Toast.LENGTH_SHORT)
							.show();
				} else {
					gridIntent = new Intent(context,
							ImageGridActivity.class);
					gridIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					gridIntent.putExtra("DirPath",
							app.savePath);
					this.startActivity(gridIntent);
				}
				break;
			// These two buttons only show a toast naming the button.
			case R.id.main_setting:
				Toast.makeText(this, "main_setting", Toast.LENGTH_SHORT).show();
				break;
			case R.id.main_rating_good:
				Toast.makeText(this, "main_rating_good", Toast.LENGTH_SHORT).show();
				break;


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
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}


}
