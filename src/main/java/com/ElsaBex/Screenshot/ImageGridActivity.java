/*
 * An activity that lists the image files of one folder in a grid, with a bottom banner ad and a
 * selection mode for sharing or deleting checked items. The folder comes from the "DirPath" extra
 * or falls back to the Screenshots folder of external storage. File names are filtered, sorted and
 * turned into ImageItem entries for an ImageGridAdapter. The list, folder, adapter, grid view and
 * context are held in static fields, so refreshGrid can rebuild the grid from other classes, such
 * as the image viewer after an edit. Two layouts are swapped to enter and leave selection mode,
 * and MyApp's gridActivityOpen flag marks whether the grid is open.
 */
package com.ElsaBex.Screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {
	MyApp app;
	/**
	 * This field is static so the static refreshGrid can swap the adapter; it holds the view of
	 * the most recently created instance.
	 */
	private static GridView gridView;

	TextView countText;

	private ImageButton checkButton;
	RelativeLayout selectedLayout;
	private RelativeLayout checkLayout;
	TextView selectedText;

	// ad
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grid);

		initAds();

		// Stored before refreshGrid can run, since that method builds its adapter with this
		// context.
		activityContext = this;
		app = (MyApp) getApplication();
		// Set true here and cleared only when back finishes the activity outside selection mode.
		app.gridActivityOpen = true;
		checkButton = (ImageButton) findViewById(R.id.img_menu_check);
		selectedLayout = (RelativeLayout) findViewById(R.id.rlayout_selected);
		checkLayout = (RelativeLayout) findViewById(R.id.rlayout_check);
		selectedText = (TextView) findViewById(R.id.txt_selected_text);
		countText = (TextView) findViewById(R.id.txt_count);
		Intent intent = getIntent();

		dirPath = intent.getStringExtra("DirPath");
		// A folder given in the extra needs a trailing separator, as item paths are built by plain
		// concatenation. If storage is not mounted, the fallback becomes
		// "unmounted/Pictures/Screenshots/", which lists nothing, so the grid is empty.
		if (dirPath == null || dirPath.length() == 0) {
			String storagestate = Environment.getExternalStorageState();
			String path = "unmounted";
			if (storagestate.equals(Environment.MEDIA_MOUNTED))
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			dirPath = path + "/Pictures/Screenshots/";
		}

		imageList = loadImageList(dirPath);
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new ImageGridAdapter(this, R.layout.row_grid, imageList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnScrollListener(new GridScrollListener(this));
	}

	/**
	 * Adds a banner AdView to the bottom-centred adlayout1 container and starts loading it; the ad
	 * listener is also given that container.
	 */
	private void initAds() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout1);
		adLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new GridAdListener(this, adLayout));
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/**
	 * The grid is rebuilt from disk only on the first resume; later resumes re-notify the existing
	 * adapter and refresh the counts.
	 */
	private boolean firstResume = true;

	@Override  
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
		if (firstResume) {
			refreshGrid();
			firstResume = false;
		}
		adapter.notifyDataSetChanged();
		countText.setText("" + adapter.getCount());
		// Shows checked items over the total, such as "3 / 12".
		selectedText.setText(adapter.getCheckedCount() + " / " + adapter.getCount());
	}

	static Context activityContext;
	static ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	static String dirPath = null;
	public static ImageGridAdapter adapter;

	/**
	 * Each item's path is dirPath plus the bare name, in the order listFileNames returns.
	 */
	public static ArrayList<ImageItem> loadImageList(String dirPath) {
		ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
		String filename[] = listFileNames(dirPath);
		// listFileNames returns null when the folder cannot be listed
		if (filename != null)
			for (int i = 0; i < filename.length; i++)
				imageList.add(new ImageItem(dirPath + filename[i]));
		return imageList;
	}

	public static void refreshGrid() {
		imageList = loadImageList(dirPath);
		adapter = new ImageGridAdapter(activityContext, R.layout.row_grid,
				imageList);
		gridView.setAdapter(adapter);
	}

	/**
	 * Returns the bare names of files accepted by ImageFileFilter, ordered by
	 * LastModifiedComparator, or null on any exception.
	 */
	private static String[] listFileNames(String dirPath) {
		String[] filteredFileNames;
		try {
			ImageFileFilter fileFilter = new ImageFileFilter();
			File file = new File(dirPath);

			File[] files = file.listFiles(fileFilter);

			// listFiles gives null for a missing folder or one that is not a directory; sorting
			// null throws, and the catch turns that into a null result.
			Arrays.sort(files, new LastModifiedComparator());
			filteredFileNames = new String[files.length];

			for (int i = 0; i < files.length; i++)
				filteredFileNames[i] = files[i].getName();
			return filteredFileNames;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unchecks every item, refreshes both counts and swaps back to the check layout.
	 */
	public void exitSelectionMode() {
		adapter.setAllChecked(false);
		countText.setText("" + adapter.getCount());
		selectedText.setText(adapter.getCheckedCount() + " / " + adapter.getCount());
		checkLayout.setVisibility(View.VISIBLE);
		selectedLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void shareSelected() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Image files.");
		intent.setType("image/*");
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		// The loop runs from the last index down, so the URIs come in reverse adapter order; each
		// is a file URI built from the item path.
		for (int i = adapter.getCount() - 1; i > -1; i--)
			if (adapter.getItem(i).isChecked())
				imageUris.add(Uri.fromFile(new File(adapter.getItem(i).getPath())));

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		startActivity(intent);
	}

	public void confirmDelete() {
		// The yes label sits on the negative button with DeleteClickListener, and no sits on the
		// positive one with CancelClickListener, so the listeners, not the button roles, decide
		// the outcome.
		android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(
				this);
		ad.setMessage(getResources().getString(R.string.delete_question_text));
		ad.setNegativeButton(
				getResources().getString(R.string.yes_text),
				new DeleteClickListener(this));
		ad.setPositiveButton(getResources()
				.getString(R.string.no_text), new CancelClickListener(this));
		ad.show();
	}

	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.img_menu_check:
			checkLayout.setVisibility(View.GONE);
			selectedLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.img_menu_delete:
			// Delete and share do nothing while no item is checked.
			if (adapter.getCheckedCount() <= 0)
				break;
			try {
				confirmDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_menu_share:
			if (adapter.getCheckedCount() > 0)
				shareSelected();
			break;
		case R.id.img_menu_back:
			exitSelectionMode();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A back press in selection mode only leaves that mode; a press outside it clears the app
		// flag and finishes.
		if (selectedLayout.getVisibility() == View.VISIBLE)
			exitSelectionMode();
		else {
			app.gridActivityOpen = false;
			finish();
		}
	}
}
