/*
 * Loads the popular search words on a background thread. It empties the caller's list, signals
 * THREAD_START, fetches a JSON array and copies each element's sh_txt string into the list, then
 * signals RESULT_OK or RESULT_NO through the handler.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.util.List;

import org.json.JSONArray;

public class SearchHotDataThread extends Thread 
{
	private static SearchHotDataThread instance;
	private Handler handler;
	private List<String> list;
	private SearchHotDataThread(Handler handler,List<String> list)
	{
		this.handler = handler;
		this.list = list;
	}

	public static void startSearchHotDataThread(Context context,Handler handler,List<String> list)
	{
		// A call made while a load runs is ignored, along with its handler and list.
		if(instance == null){
			instance = new SearchHotDataThread(handler, list);
			instance.start();
		}
	}
	@Override
	public void run()
	{
		try {
			list.clear();
			handler.sendEmptyMessage(Pub.THREAD_START);
			JSONArray array = ListDataThread.getResult(Pub.SEARCH_HOT_URL);
			for (int i = 0; i < array.length(); i++)
			{
				list.add(array.getJSONObject(i).getString("sh_txt"));
			}
			handler.sendEmptyMessage(Pub.RESULT_OK);
		} catch (Exception e) {
			// Any failure ends here, including a missing sh_txt, and the list keeps whatever words
			// were added before it.
			handler.sendEmptyMessage(Pub.RESULT_NO);
		}
		// This runs after either outcome, so a later start call can begin a new load.
		instance = null;
	}
}
