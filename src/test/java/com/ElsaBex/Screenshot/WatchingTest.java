/*
 * Robolectric tests for the start screen's service button and for the screenshot service itself.
 * The button flow goes Start, usage dialog, OK, service started and label Stop, then Stop stops
 * the service; a second test shows the label being read from the running-services list. The
 * service test runs ServiceScreenshot on a real Screenshots folder under fake external storage.
 * Its observer reports from another thread, so the test polls while idling the main looper before
 * it checks started activities and toasts.
 */
package com.ElsaBex.Screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Jobs 2, 3 and 7: Start, the usage dialog's OK, the service watching the folder, Stop. */
@RunWith(RobolectricTestRunner.class)
public class WatchingTest {

	/**
	 * The tests and the activities both read started services, started activities and MyApp fields
	 * from this application object.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static int backgroundColor(Button button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	private ComponentName resolve(Intent intent) {
		assertNotNull(intent);
		// Maps the intent through the package manager to the declared service component, so a
		// started intent is compared by component whatever form it took.
		return new ComponentName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
	}

	@Test
	public void startThroughUsageDialogThenStop() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Button button = (Button) activity.findViewById(R.id.btn_service);
		// This is the Start colour; Stop switches to another colour and back.
		assertEquals(Color.rgb(51, 153, 204), backgroundColor(button));

		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UsageDialog && dialog.isShowing());
		assertEquals(app.getString(R.string.usage_text), ((TextView) dialog.findViewById(R.id.dlg_text)).getText().toString());
		// OK both starts the service and dismisses the dialog.
		dialog.findViewById(R.id.dlg_okbutton).performClick();

		assertEquals(new ComponentName(app, ServiceScreenshot.class), resolve(shadowOf(app).getNextStartedService()));
		assertEquals("Stop", button.getText().toString());
		assertEquals(Color.rgb(236, 107, 105), backgroundColor(button));
		assertTrue(!dialog.isShowing());

		// A second click stops the same service and restores the Start label and its colour.
		button.performClick();
		assertEquals(new ComponentName(app, ServiceScreenshot.class), resolve(shadowOf(app).getNextStoppedService()));
		assertEquals("Start", button.getText().toString());
		assertEquals(Color.rgb(51, 153, 204), backgroundColor(button));
	}

	@Test
	public void buttonShowsStopWhileServiceRuns() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, ServiceScreenshot.class);
		// Reporting the service as running before the activity is built makes the button come up
		// as Stop.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		Button button = (Button) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.btn_service);
		assertEquals("Stop", button.getText().toString());
		assertEquals(Color.rgb(236, 107, 105), backgroundColor(button));
	}

	/** Waits up to ten seconds for the observer thread, running the main looper meanwhile. */
	private Intent awaitStartedActivity() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null)
				return started;
			// Real sleeps are needed because the observer runs on its own thread, outside the fake
			// clock.
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void serviceWatchesFolderAndOpensPreview() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
		assertTrue(folder.mkdirs());

		// Calls create and then startCommand with flags 0 and start id 1, in the order the system
		// would call them.
		ServiceController<ServiceScreenshot> controller = Robolectric.buildService(ServiceScreenshot.class).create().startCommand(0, 1);
		ServiceScreenshot service = controller.get();
		// Starting sets MyApp.savePath to the watched folder with a trailing slash.
		assertEquals(folder.getAbsolutePath() + "/", ((MyApp) app).savePath);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification);
		assertEquals(R.drawable.ic_screenshot, notification.icon);
		assertEquals("Screenshot", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Tapping the foreground notification returns to the start screen.
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		File shot = new File(folder, "shot.png");
		// An empty file is enough to trigger the preview; nothing here waits for it to decode.
		new FileOutputStream(shot).close();
		Intent preview = awaitStartedActivity();
		assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
		assertEquals(shot.getAbsolutePath(), preview.getStringExtra("valueFilePath"));
		// NEW_TASK is set because the activity is started from the service.
		assertTrue((preview.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A new subdirectory produces a failure toast that names it.
		assertTrue(new File(folder, "sub").mkdir());
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Failed! \nsub", ShadowToast.getTextOfLatestToast());

		// After destroy, writing a file and waiting two seconds starts no activity, which shows
		// the watching has stopped.
		controller.destroy();
		new FileOutputStream(new File(folder, "after.png")).close();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
