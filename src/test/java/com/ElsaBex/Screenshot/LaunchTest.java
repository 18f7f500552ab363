/*
 * Starts the app the way a launcher would: it asks the package manager for the package's launch
 * intent and builds whatever activity that intent names, then checks the start screen. The cast to
 * MainActivity fails if the manifest's launcher entry points somewhere else. A second test checks
 * the toasts that two start-screen buttons show.
 */
package com.ElsaBex.Screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 6: the app started as a launcher does (the manifest's MAIN/LAUNCHER entry, in MyApp). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherEntryShowsStartScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the resolved intent, so the test follows the manifest rather
		// than naming MainActivity itself.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		assertTrue(activity.getApplication() instanceof MyApp);
		assertTrue(activity.getSupportActionBar().isShowing());
		String dirText = ((TextView) activity.findViewById(R.id.dir_text)).getText().toString();
		assertTrue(dirText, dirText.endsWith("/Pictures/Screenshots/"));
		// With no service reported as running, the button reads Start.
		assertEquals("Start", ((Button) activity.findViewById(R.id.btn_service)).getText().toString());
		// no ad server: the ad row hides itself
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.adlayout1).getVisibility());
	}

	@Test
	public void startScreenToastsAsWritten() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_setting).performClick();
		// The toast text is the button's id name.
		assertEquals("main_setting", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.main_rating_good).performClick();
		assertEquals("main_rating_good", ShadowToast.getTextOfLatestToast());
	}
}
