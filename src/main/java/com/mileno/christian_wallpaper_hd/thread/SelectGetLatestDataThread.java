/*
 * Loads one category's wallpapers, chosen by cgid, and keeps the base class's order, since it
 * overrides no sort. It reports with the LATEST_ message codes, so a handler shared with the
 * download-sorted load can tell the two results apart.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.util.List;

public class SelectGetLatestDataThread extends ListDataThread
{
	private static SelectGetLatestDataThread instance;
	private SelectGetLatestDataThread(Handler handler,List<ListInfo> list,String cgid)
	{
		super(handler, list, Pub.SELECT_GETDATA_URL + cgid, Pub.LATEST_RESULT_OK, Pub.LATEST_RESULT_NO);
	}

	public static void startSelectGetLatestDataThread(Context context,Handler handler,List<ListInfo> list,String cgid)
	{
		if(instance == null){
			instance = new SelectGetLatestDataThread(handler,list,cgid);
			instance.start();
		}
	}

	@Override
	void finished()
	{
		instance = null;
	}
}
