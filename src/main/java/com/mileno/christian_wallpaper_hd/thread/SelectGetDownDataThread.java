/*
 * Loads one category's wallpapers, chosen by cgid, from the same URL as SelectGetLatestDataThread.
 * It reports with the DOWN_ message codes and reorders the entries by download count.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectGetDownDataThread extends ListDataThread
{
	private static SelectGetDownDataThread instance;
	private SelectGetDownDataThread(Handler handler,List<ListInfo> list,String cgid)
	{
		super(handler, list, Pub.SELECT_GETDATA_URL + cgid, Pub.DOWN_RESULT_OK, Pub.DOWN_RESULT_NO);
	}

	public static void startSelectGetDownDataThread(Context context,Handler handler,List<ListInfo> list,String cgid)
	{
		if(instance == null){
			instance = new SelectGetDownDataThread(handler,list,cgid);
			instance.start();
		}
	}

	// most downloaded first
	@Override
	void sort(List<ListInfo> list)
	{
		Collections.sort(list, new Comparator<ListInfo>() {
			@Override
			public int compare(ListInfo a, ListInfo b) {
				// Subtracting a's count from b's gives descending order: for a of "12" and b of
				// "40" the result is 28, so a goes after b. A count that is not a whole number
				// throws NumberFormatException.
				return Integer.parseInt(b.getDownNum()) - Integer.parseInt(a.getDownNum());
			}
		});
	}

	@Override
	void finished()
	{
		instance = null;
	}
}
