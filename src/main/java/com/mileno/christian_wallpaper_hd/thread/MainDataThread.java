/*
 * Starts a background load of the main wallpaper list, at most one at a time. It hands the base
 * ListDataThread the main data URL and the plain RESULT_OK and RESULT_NO message codes.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.util.List;

public class MainDataThread extends ListDataThread
{
	private static MainDataThread instance;
	private MainDataThread(Handler handler,List<ListInfo> list)
	{
		super(handler, list, Pub.MAIN_DATA_URL, Pub.RESULT_OK, Pub.RESULT_NO);
	}

	public static void startMainDataThread(Context context,Handler handler,List<ListInfo> list)
	{
		if(instance == null){
			instance = new MainDataThread(handler,list);
			instance.start();
		}
	}

	@Override
	void finished()
	{
		// Once this runs, the next start call can launch a fresh thread.
		instance = null;
	}
}
