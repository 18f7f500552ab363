/*
 * Robolectric tests that drive the image grid and the viewer over a temporary folder of real PNG
 * files. The @Before step writes three images with set modification times, plus two entries the
 * filter must skip, and every test builds ImageGridActivity on that folder through openGrid.
 * Background decoding runs inline and its results wait on the paused main looper, so the helpers
 * call idle() after each action. Rows are read back through the static ImageGridActivity.adapter,
 * which the viewer's delete also changes. Viewer tests start ImageViewActivity from the intent
 * that a grid tap recorded.
 */
package com.ElsaBex.Screenshot;

import static com.ElsaBex.Screenshot.TestImages.png;
import static com.ElsaBex.Screenshot.TestImages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 4 and 16 to 24: the grid over a folder of real images, and the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * Recreated for each test, so files and deletions never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File oldest;
	private File middle;
	private File newest;

	@Before
	public void writeFolder() throws Exception {
		// thumbnails decode as they would in the background, then post to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// All three hold PNG data whatever their extension; the filter reads only names, so b.JPG
		// and c.webp are listed too.
		oldest = png(folder.newFile("a.png"), 80, 40);
		newest = png(folder.newFile("b.JPG"), 80, 40);
		middle = png(folder.newFile("c.webp"), 80, 40);
		// notes.txt fails the extension test and the d.png folder fails isFile, which is why the
		// grid counts 3, not 5.
		folder.newFile("notes.txt");
		folder.newFolder("d.png");
		// For b and c the times run opposite to name order, so a newest-first sort gives b, c, a
		// rather than a, b, c.
		oldest.setLastModified(1_000_000_000L);
		middle.setLastModified(2_000_000_000L);
		newest.setLastModified(3_000_000_000L);
	}

	private static void idle() {
		// Runs the main-looper tasks due within the next 200 ms of fake time, including the posted
		// thumbnail results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private ImageGridActivity openGrid() {
		// The folder path ends in a slash, the same form as the savePath the service sets.
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
				new Intent().putExtra("DirPath", folder.getRoot() + "/")).setup().get();
		idle();
		return grid;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Goes through the GridView's item click listener, as a tap on a row would; the view argument
	 * is null.
	 */
	private static void tap(ImageGridActivity grid, int position) {
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, position, position);
	}

	private static String path(int position) {
		// Reads the static adapter, so it reflects the grid opened last in the test.
		return ImageGridActivity.adapter.getItem(position).getPath();
	}

	@Test
	public void galleryButtonsOpenGridOrSayNoFiles() {
		// Storage is mounted but has no Screenshots folder yet, so the first button must report no
		// files and start nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		click(main, R.id.btn_gallery);
		assertEquals("No files", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once the folder exists, the other gallery button starts the grid and passes
		// MyApp.savePath as DirPath.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").mkdirs());
		click(main, R.id.main_gallery);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(((MyApp) main.getApplication()).savePath, started.getStringExtra("DirPath"));
	}

	@Test
	public void gridListsImageFilesNewestFirstWithThumbnails() {
		ImageGridActivity grid = openGrid();
		assertTrue(((MyApp) grid.getApplication()).gridActivityOpen);
		// A count of 3 means the text file and the folder named d.png were filtered out.
		assertEquals("3", text(grid, R.id.txt_count));
		assertEquals(newest.getPath(), path(0));
		assertEquals(middle.getPath(), path(1));
		assertEquals(oldest.getPath(), path(2));
		// the visible rows' thumbnails, a quarter of each side, are shown and cached
		ImageView thumbnail = (ImageView) ((GridView) grid.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.image);
		assertEquals(20, shown(thumbnail).getWidth());
		assertEquals(20, ImageGridActivity.adapter.cache.lookup(newest.getPath()).getWidth());
	}

	@Test
	public void adapterLoadsOnlyTheVisibleRange() {
		ImageGridActivity grid = openGrid();
		// A second adapter over the same list with its own cache, so only the range set here
		// decides what loads.
		ImageGridAdapter adapter = new ImageGridAdapter(grid, R.layout.row_grid, ImageGridActivity.loadImageList(folder.getRoot() + "/"));
		adapter.setRange(1, 1);
		GridView parent = (GridView) grid.findViewById(R.id.gridView);
		for (int position = 0; position < 3; position++)
			adapter.getView(position, null, parent);
		idle();
		assertEquals(null, adapter.cache.lookup(newest.getPath()));
		Bitmap loaded = adapter.cache.lookup(middle.getPath());
		// Only position 1, the 80 by 40 middle image, was decoded: 40 divided by 4 gives a height
		// of 10.
		assertEquals(10, loaded.getHeight());
		assertEquals(null, adapter.cache.lookup(oldest.getPath()));
		// off-range rows show the placeholder; a cached one shows from the cache when out of range
		ImageView row = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.image);
		// Building row 0 again after idling still gives the 64-wide placeholder, because row 0
		// lies outside the range.
		assertEquals(64, row.getDrawable().getIntrinsicWidth());
		adapter.setRange(0, 1);
		// assertSame shows that the cached Bitmap instance is reused rather than decoded again.
		assertSame(loaded, shown((ImageView) adapter.getView(1, null, parent).findViewById(R.id.image)));
	}

	@Test
	public void selectionModeTogglesChecksAndBackLeavesIt() {
		ImageGridActivity grid = openGrid();
		click(grid, R.id.img_menu_check);
		// Selection mode swaps the check toolbar for the selected toolbar.
		assertEquals(View.VISIBLE, grid.findViewById(R.id.rlayout_selected).getVisibility());
		assertEquals(View.GONE, grid.findViewById(R.id.rlayout_check).getVisibility());
		tap(grid, 0);
		tap(grid, 2);
		// In selection mode a tap marks a row instead of opening the viewer; the text shows the
		// marked count over the total.
		assertEquals("2 / 3", text(grid, R.id.txt_selected_text));
		// A second tap on the same row unmarks it.
		tap(grid, 2);
		assertEquals("1 / 3", text(grid, R.id.txt_selected_text));
		assertNull(shadowOf(grid).getNextStartedActivity());

		// Back first leaves selection mode and clears the marks, keeping the activity open.
		grid.onBackPressed();
		assertEquals(View.GONE, grid.findViewById(R.id.rlayout_selected).getVisibility());
		assertEquals(View.VISIBLE, grid.findViewById(R.id.rlayout_check).getVisibility());
		assertEquals("0 / 3", text(grid, R.id.txt_selected_text));
		click(grid, R.id.img_menu_check);
		tap(grid, 1);
		// The toolbar back button clears the marks in the same way.
		click(grid, R.id.img_menu_back);
		assertEquals("0 / 3", text(grid, R.id.txt_selected_text));
		assertFalse(grid.isFinishing());

		// Outside selection mode, back finishes the grid and clears the app's gridActivityOpen
		// flag.
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
		assertFalse(((MyApp) grid.getApplication()).gridActivityOpen);
	}

	@Test
	public void deleteSelectedAsksThenDeletesCheckedFiles() {
		ImageGridActivity grid = openGrid();
		click(grid, R.id.img_menu_check);
		// With nothing marked, delete shows no dialog.
		click(grid, R.id.img_menu_delete);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap(grid, 1);
		click(grid, R.id.img_menu_delete);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Here the positive button is the refusal, so the file and all three rows stay.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // No
		idle();
		assertTrue(middle.exists());
		assertEquals(3, ImageGridActivity.adapter.getCount());

		click(grid, R.id.img_menu_delete);
		// The negative button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Yes
		idle();
		assertFalse(middle.exists());
		assertTrue(newest.exists() && oldest.exists());
		// The count and the total drop to 2, the marks reset, and the oldest image moves up to
		// position 1.
		assertEquals("2", text(grid, R.id.txt_count));
		assertEquals("0 / 2", text(grid, R.id.txt_selected_text));
		assertEquals(oldest.getPath(), path(1));
	}

	@Test
	public void shareSelectedSendsCheckedFiles() {
		ImageGridActivity grid = openGrid();
		click(grid, R.id.img_menu_check);
		tap(grid, 0);
		tap(grid, 2);
		click(grid, R.id.img_menu_share);
		Intent send = shadowOf(grid).getNextStartedActivity();
		// Positions 0 and 2 are the newest and oldest files, sent as file URIs in one multi-item
		// intent.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		assertTrue(uris.contains(Uri.fromFile(newest)) && uris.contains(Uri.fromFile(oldest)));
	}

	/**
	 * Robolectric records a started activity instead of launching it, so the viewer is built from
	 * the intent the tap recorded, then idled so its image loads.
	 */
	private ImageViewActivity openViewer(ImageGridActivity grid, int position) {
		tap(grid, position);
		Intent open = shadowOf(grid).getNextStartedActivity();
		ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
		idle();
		return viewer;
	}

	@Test
	public void tapOpensViewerWithPathAndPosition() {
		ImageGridActivity grid = openGrid();
		tap(grid, 1);
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(middle.getPath(), open.getStringExtra("image_Path"));
		// Position 1 is the middle file under the newest-first order.
		assertEquals(1, open.getIntExtra("image_position", -1));
	}

	/**
	 * Copies the ImageView's current 3 by 3 matrix into nine floats, indexed by the Matrix
	 * constants.
	 */
	private static float[] matrix(View view) {
		float[] values = new float[9];
		((ImageView) view).getImageMatrix().getValues(values);
		return values;
	}

	/**
	 * Sends one touch event with a pointer for each x, y pair, numbering pointer ids from 0 up;
	 * every event has down and event time 0, precision 1, and no meta, button, device, edge or
	 * source values.
	 */
	private static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void viewerFitsImageThenPansAndZoomsWithinBounds() throws Exception {
		// The file is rewritten at 640 by 200 before the grid opens, so the fit and zoom numbers
		// come from this size.
		png(newest, 640, 200);
		ImageViewActivity viewer = openViewer(openGrid(), 0);
		assertEquals("b.JPG", text(viewer, R.id.txtview_filename));
		ImgViewTouch image = viewer.imageView;
		int width = image.getWidth();
		assertEquals(640, image.getDrawable().getIntrinsicWidth());
		// The fit scales the image to the view's width and centres it vertically: at scale
		// width/640 the image is 200*width/640 tall, and the leftover height splits evenly above
		// and below.
		assertEquals(width / 640f, matrix(image)[Matrix.MSCALE_X], 1e-4);
		assertEquals((image.getHeight() - 200 * width / 640f) / 2, matrix(image)[Matrix.MTRANS_Y], 1);

		// pinch to three times the fit
		touch(image, MotionEvent.ACTION_DOWN, 100, 50);
		touch(image, MotionEvent.ACTION_POINTER_DOWN, 100, 50, 140, 50);
		// The two pointers start 40 apart and end 120 apart, which multiplies the fit scale by 3.
		touch(image, MotionEvent.ACTION_MOVE, 60, 50, 180, 50);
		touch(image, MotionEvent.ACTION_UP, 60, 50);
		float scale = 3 * width / 640f;
		assertEquals(scale, matrix(image)[Matrix.MSCALE_X], 1e-4);
		// a pan never uncovers the view's edges
		touch(image, MotionEvent.ACTION_DOWN, 100, 50);
		// A 2000-pixel drag to the right would uncover the left edge, so the translation stops at
		// 0.
		touch(image, MotionEvent.ACTION_MOVE, 2100, 50);
		assertEquals(0, matrix(image)[Matrix.MTRANS_X], 1e-3);
		// Measured from the same down point, this is a 2000-pixel drag to the left, which stops
		// where the image's right edge meets the view's: the width minus the scaled width,
		// truncated to an int.
		touch(image, MotionEvent.ACTION_MOVE, -1900, 50);
		assertEquals(width - (int) (640 * scale), matrix(image)[Matrix.MTRANS_X], 1e-3);
		touch(image, MotionEvent.ACTION_UP, -1900, 50);
		// a pinch past 5x is undone
		touch(image, MotionEvent.ACTION_DOWN, 100, 50);
		touch(image, MotionEvent.ACTION_POINTER_DOWN, 100, 50, 120, 50);
		// The spacing grows from 20 to 400, twenty times, which would pass 5 times the fit, so the
		// scale stays at 3 times.
		touch(image, MotionEvent.ACTION_MOVE, 0, 50, 400, 50);
		assertEquals(scale, matrix(image)[Matrix.MSCALE_X], 1e-4);
	}

	@Test
	public void viewerEditResultShowsEditedFileAndRebuildsGrid() throws Exception {
		ImageGridActivity grid = openGrid();
		ImageViewActivity viewer = openViewer(grid, 0);
		// The edit button starts a chooser for a result, wrapping ACTION_EDIT on the shown file's
		// URI.
		click(viewer, R.id.img_gallery_edit);
		Intent chooser = shadowOf(viewer).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent edit = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(Uri.fromFile(newest), edit.getData());

		File edited = png(folder.newFile("edited.png"), 30, 30);
		// The provider registered next under authority media maps any URI to this path, so the
		// result URI resolves to edited.png.
		MediaProvider.path = edited.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		shadowOf(viewer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		idle();
		assertEquals("edited.png", text(viewer, R.id.txtview_filename));
		assertEquals(30, viewer.imageView.getDrawable().getIntrinsicWidth());
		// A fourth row means the grid was rebuilt from the folder, which now also holds
		// edited.png.
		assertEquals(4, ImageGridActivity.adapter.getCount());

		// saved in place, with no result URI or one that gives no path: the shown file reloads
		png(edited, 20, 20);
		viewer.onActivityResult(101, Activity.RESULT_OK, null);
		idle();
		assertEquals(20, viewer.imageView.getDrawable().getIntrinsicWidth());
		png(edited, 10, 10);
		// No provider is registered for authority none, so no path comes back and the current file
		// is reloaded.
		viewer.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/3")));
		idle();
		assertEquals("edited.png", text(viewer, R.id.txtview_filename));
		assertEquals(10, viewer.imageView.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void viewerSharesAndBackCloses() {
		ImageViewActivity viewer = openViewer(openGrid(), 2);
		click(viewer, R.id.img_gallery_share);
		// Position 2 is the oldest file; the chooser wraps an ACTION_SEND carrying its file URI.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(oldest), send.getParcelableExtra(Intent.EXTRA_STREAM));
		click(viewer, R.id.img_gallery_back);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void viewerDeleteRemovesFileAndRowThenCloses() {
		ImageViewActivity viewer = openViewer(openGrid(), 1);
		click(viewer, R.id.img_gallery_delete);
		// As in the grid, the negative button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Yes
		idle();
		assertFalse(middle.exists());
		// The static adapter that the grid uses loses the row too, so the oldest file moves up to
		// position 1 before the viewer finishes.
		assertEquals(2, ImageGridActivity.adapter.getCount());
		assertEquals(oldest.getPath(), path(1));
		assertTrue(viewer.isFinishing());
	}
}
