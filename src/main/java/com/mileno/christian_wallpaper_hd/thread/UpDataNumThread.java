/*
 * Sends one GET to the download-count endpoint for an image id; it ignores the response and any
 * failure.
 */
package com.mileno.christian_wallpaper_hd.thread;

import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpDataNumThread extends Thread
{
	private String imageId;
	// reports a finished download of the given image id; starts itself
	public UpDataNumThread(String imageId)
	{
		this.imageId = imageId;
		start();
	}
	public void run()
	{
		HttpURLConnection conn = null;
		try {
			URL url  = new URL(Pub.UPDATANUM_URL + imageId);
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5*1000);
			conn.setReadTimeout(6*1000);
			// Opening the input stream sends the request; the body is never read.
			conn.getInputStream();
		}catch (Exception e) {
		}
		finally{
			if(conn != null)
			conn.disconnect();
		}
	}
}
