package com.mileno.christian_wallpaper_hd.pub;

import android.content.Context;

import java.io.File;

// the disk cache that ImageLoader keeps its downloads in, a file for each url
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		// The name is the url's hashCode, so two urls with the same hash share one file.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles gives null when the directory is missing or unreadable.
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
