/*
 * Holds state shared by the app's activities: the screenshot save directory set by MainActivity,
 * and a gallery-open flag.
 */
package com.ElsaBex.Screenshot;

import android.app.Application;

public class MyApp extends Application {

	public String savePath = "";


	public boolean gridActivityOpen = false;

}
