/*
 * Robolectric tests for the Preview activity opened on real PNG files in a temporary folder,
 * covering display, rotation, crop, share, delete, back and editor results, plus Rotation_Activity
 * and MainActivity's image pick. Each test opens Preview with a valueFilePath extra, then clicks
 * buttons and idles the main looper, because images load through posted tasks. Edits are saved
 * beside the original, because @Before points MyApp.savePath at the temporary folder. An edited
 * copy is tracked through preview.editedFilePath, and OK, delete and back first fall back from the
 * edit to the original before they close anything.
 */
package com.ElsaBex.Screenshot;

import static com.ElsaBex.Screenshot.TestImages.isRed;
import static com.ElsaBex.Screenshot.TestImages.png;
import static com.ElsaBex.Screenshot.TestImages.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Jobs 5 and 8 to 15: Preview on a real PNG, its panels and results, and Rotation_Activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File shot;

	@Before
	public void writeScreenshot() throws Exception {
		((MyApp) RuntimeEnvironment.getApplication()).savePath = folder.getRoot() + "/";
		// The image is 40 by 20, wider than tall, so a quarter turn shows up as a width change to
		// 20.
		shot = png(folder.newFile("shot.png"), 40, 20);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private Preview open(File file) {
		Preview preview = Robolectric.buildActivity(Preview.class,
				new Intent().putExtra("valueFilePath", file.getAbsolutePath())).setup().get();
		idle();
		return preview;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Rotates once in the panel and saves: the edited copy. */
	private File rotateAndSave(Preview preview) {
		click(preview, R.id.btn_saverotation);
		click(preview, R.id.rotation_btn_rotation);
		click(preview, R.id.rotation_btn_rotation_save);
		// The path comes from the activity's own field, not from a scan of the folder.
		return new File(preview.editedFilePath);
	}

	private Uri sharedUri(Preview preview) {
		click(preview, R.id.btn_saveshare);
		Intent chooser = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void showsNameAndImageAndOkCloses() throws Exception {
		Preview preview = open(shot);
		assertEquals("shot.png", preview.fileNameText.getText().toString());
		assertEquals(40, shown(preview.previewImage).getWidth());
		assertEquals(20, shown(preview.previewImage).getHeight());
		click(preview, R.id.btn_saveok);
		// With no edit shown, OK closes the activity.
		assertTrue(preview.isFinishing());

		// still being written when the preview opens: shown once it can be decoded
		File late = folder.newFile("late.png");
		Preview waiting = open(late);
		png(late, 30, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(30, shown(waiting.previewImage).getWidth());
	}

	@Test
	public void rotateSavesRotatedPngAndOkShowsOriginalAgain() {
		Preview preview = open(shot);
		click(preview, R.id.btn_saverotation);
		assertEquals(View.GONE, preview.mainLayout.getVisibility());
		assertEquals(View.VISIBLE, preview.rotationLayout.getVisibility());
		click(preview, R.id.rotation_btn_rotation);
		// One click turns the 40 by 20 image so it is 20 wide.
		assertEquals(20, shown(preview.rotationImage).getWidth());
		click(preview, R.id.rotation_btn_rotation_cancel);
		assertEquals(View.VISIBLE, preview.mainLayout.getVisibility());
		assertEquals(View.GONE, preview.rotationLayout.getVisibility());

		File edited = rotateAndSave(preview);
		assertEquals(folder.getRoot(), edited.getParentFile());
		// The copy is named after the original plus an underscore and four digits, and it is
		// PNG-encoded.
		assertTrue(edited.getName(), edited.getName().matches("shot_\\d{4}\\.png"));
		assertEquals(edited.getName(), preview.fileNameText.getText().toString());
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap saved = BitmapFactory.decodeFile(edited.getPath(), options);
		assertEquals("image/png", options.outMimeType);
		assertEquals(20, saved.getWidth());
		assertEquals(40, saved.getHeight());
		// turned 90 degrees clockwise: the red corner is now top-right
		assertTrue(isRed(saved.getPixel(19, 0)));
		assertEquals(20, shown(preview.previewImage).getWidth());

		click(preview, R.id.btn_saveok);
		// With an edit shown, OK does not close but returns to the original name and image.
		assertFalse(preview.isFinishing());
		assertEquals("shot.png", preview.fileNameText.getText().toString());
		assertEquals(40, shown(preview.previewImage).getWidth());
	}

	@Test
	public void shareSendsOriginalThenEditedCopy() {
		Preview preview = open(shot);
		assertEquals(Uri.fromFile(shot), sharedUri(preview));
		File edited = rotateAndSave(preview);
		// After a saved rotation, the shared URI is the edited copy's file URI.
		assertEquals(Uri.fromFile(edited), sharedUri(preview));
	}

	@Test
	public void deleteRemovesEditedCopyThenOriginal() {
		Preview preview = open(shot);
		File edited = rotateAndSave(preview);
		// The first delete removes only the edited copy and shows the original again.
		click(preview, R.id.btn_savedelete);
		assertFalse(edited.exists());
		assertTrue(shot.exists());
		assertFalse(preview.isFinishing());
		assertEquals(40, shown(preview.previewImage).getWidth());

		// The second delete removes the original and closes.
		click(preview, R.id.btn_savedelete);
		assertFalse(shot.exists());
		assertTrue(preview.isFinishing());
	}

	private static void touch(View view, int action, float x, float y) {
		// A single-pointer event at x, y with times 0 and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void cropPanelMovesAndResizesFrameWithinImage() throws Exception {
		File large = png(folder.newFile("large.png"), 600, 400);
		open(large);
		// a second screenshot's preview: its handles' serials no longer start at 0
		Preview preview = open(large);
		click(preview, R.id.btn_savecrop);
		assertEquals(View.VISIBLE, preview.cropLayout.getVisibility());
		assertEquals(View.GONE, preview.mainLayout.getVisibility());
		// The frame is the last child added to the crop image layout.
		CropView frame = (CropView) preview.cropImageLayout.getChildAt(preview.cropImageLayout.getChildCount() - 1);
		// The drags below assume the image reaches at least x 300.
		assertTrue(preview.cropImage.getRight() >= 300);

		// drag inside the frame moves it, kept inside the image's right edge
		touch(frame, MotionEvent.ACTION_DOWN, 100, 50);
		touch(frame, MotionEvent.ACTION_MOVE, 130, 110);
		touch(frame, MotionEvent.ACTION_UP, 130, 110);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		// The drag is 30 right and 60 down; the top margin follows the 60, while the left margin
		// is fixed relative to the image's right edge rather than following the drag.
		assertEquals(preview.cropImage.getRight() - 305, params.leftMargin);
		assertEquals(60, params.topMargin);
		idle();
		// drag from the bottom-right handle resizes it, wherever the frame was moved
		touch(frame, MotionEvent.ACTION_DOWN, 250, 80);
		touch(frame, MotionEvent.ACTION_MOVE, 200, 50);
		// Starting at 250, 80 grabs the bottom-right handle, so cropRect's right and bottom take
		// the pointer's 200 and 50.
		assertEquals(200, frame.cropRect.right);
		assertEquals(50, frame.cropRect.bottom);
		// a drag from below the frame leaves it as it is
		touch(frame, MotionEvent.ACTION_UP, 200, 50);
		// The frame's bottom is now 50, so y 80 lies below it.
		touch(frame, MotionEvent.ACTION_DOWN, 150, 80);
		touch(frame, MotionEvent.ACTION_MOVE, 180, 90);
		assertEquals(200, frame.cropRect.right);
		assertEquals(50, frame.cropRect.bottom);

		// the handle view: its first handle, gray, dragged to a new corner
		CropImageView handles = preview.cropHandleView;
		Bitmap drawn = Bitmap.createBitmap(handles.getWidth(), handles.getHeight(), Bitmap.Config.ARGB_8888);
		handles.draw(new Canvas(drawn));
		// OR-ing in full alpha compares the colour only, whatever the handle's alpha.
		assertEquals(Color.rgb(128, 128, 128), drawn.getPixel(70, 40) | 0xFF000000);
		// Grabbed at 90, 60, the handle follows the pointer to 120, 80.
		touch(handles, MotionEvent.ACTION_DOWN, 90, 60);
		touch(handles, MotionEvent.ACTION_MOVE, 120, 80);
		assertEquals(120, handles.topLeft.x);
		assertEquals(80, handles.topLeft.y);
		// built with a style, it has the same handles
		handles = new CropImageView(preview, null, 0);
		handles.layout(0, 0, drawn.getWidth(), drawn.getHeight());
		handles.draw(new Canvas(drawn));
		assertEquals(Color.rgb(128, 128, 128), drawn.getPixel(70, 40) | 0xFF000000);

		// Back closes the crop panel rather than the activity.
		preview.onBackPressed();
		assertEquals(View.GONE, preview.cropLayout.getVisibility());
		assertEquals(View.VISIBLE, preview.mainLayout.getVisibility());
	}

	@Test
	public void backClosesPanelThenRevertsEditThenCloses() {
		Preview preview = open(shot);
		click(preview, R.id.btn_saverotation);
		// Back first closes an open panel.
		preview.onBackPressed();
		assertEquals(View.GONE, preview.rotationLayout.getVisibility());
		assertEquals(View.VISIBLE, preview.mainLayout.getVisibility());

		rotateAndSave(preview);
		// With a saved edit shown, back reverts to the 40-wide original; only the next back
		// closes.
		preview.onBackPressed();
		assertFalse(preview.isFinishing());
		assertEquals(40, shown(preview.previewImage).getWidth());
		preview.onBackPressed();
		assertTrue(preview.isFinishing());
	}

	@Test
	public void editorBitmapResultsShowAsEdit() {
		Preview preview = open(shot);
		// Both request codes carry a bitmap in the data extra; each result shows as an edit, which
		// OK then discards.
		for (int requestCode : new int[] { 7890, 8901 }) {
			// At 8 by 6 it differs in size from the original, so the width shows which image is
			// displayed.
			Bitmap result = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
			preview.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("data", result));
			assertEquals(8, shown(preview.previewImage).getWidth());
			click(preview, R.id.btn_saveok);
			assertFalse(preview.isFinishing());
			assertEquals(40, shown(preview.previewImage).getWidth());
		}
	}

	@Test
	public void rotationActivityStepsFromOriginalAndPreviewShowsItsResult() {
		Activity rotation = Robolectric.buildActivity(Rotation_Activity.class,
				new Intent().putExtra("image", TestImages.pngBytes(40, 20))).setup().get();
		idle();
		Rotation_Activity activity = (Rotation_Activity) rotation;
		assertEquals(40, shown(activity.rotationImage).getWidth());
		// where the red corner goes at 90, 180, 270, 0, then 90 again
		int[][] corners = { { 19, 0 }, { 39, 19 }, { 0, 39 }, { 0, 0 }, { 19, 0 } };
		// Each click adds a quarter turn to the original, so the size alternates between 20 by 40
		// and 40 by 20 and the red block goes top-right, bottom-right, bottom-left, top-left.
		for (int[] corner : corners) {
			click(activity, R.id.btn_rotation);
			assertTrue(isRed(shown(activity.rotationImage).getPixel(corner[0], corner[1])));
		}
		click(activity, R.id.btn_rotation_save);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The result carries the rotated image as encoded bytes in data; four clicks and then one
		// more leave a 90-degree turn, 20 wide.
		byte[] bytes = result.getByteArrayExtra("data");
		assertEquals(20, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());

		Preview preview = open(shot);
		// Given that result, Preview shows the 20 by 40 image.
		preview.onActivityResult(1902, Activity.RESULT_OK, result);
		assertEquals(20, shown(preview.previewImage).getWidth());
		assertEquals(40, shown(preview.previewImage).getHeight());
	}

	@Test
	public void pickedImageOpensPreviewOnItsPath() {
		// The provider registered under authority media answers with the screenshot's path.
		MediaProvider.path = shot.getAbsolutePath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// MainActivity resolves the picked content URI to a path and opens Preview on it.
		main.onActivityResult(10, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Preview.class.getName(), started.getComponent().getClassName());
		assertEquals(shot.getAbsolutePath(), started.getStringExtra("valueFilePath"));
		// a URI that gives no path opens nothing
		main.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/7")));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
