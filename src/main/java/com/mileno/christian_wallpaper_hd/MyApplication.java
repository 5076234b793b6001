/*
 * Application subclass that adds nothing beyond the default startup.
 */
package com.mileno.christian_wallpaper_hd;

import android.app.Application;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
