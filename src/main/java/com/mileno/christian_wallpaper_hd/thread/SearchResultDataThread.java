/*
 * Runs one search at a time in the background. The search word is URL-encoded as UTF-8 and
 * appended to the search URL, so "holy cross" is sent as "holy+cross".
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SearchResultDataThread extends ListDataThread
{
	private static SearchResultDataThread instance;
	private SearchResultDataThread(Handler handler,List<ListInfo> list,String edit)
	{
		super(handler, list, Pub.SEARCH_URL + URLEncoder.encode(edit, StandardCharsets.UTF_8), Pub.RESULT_OK, Pub.RESULT_NO);
	}

	public static void startSearchResultDataThread(Context context,Handler handler,List<ListInfo> list,String edit)
	{
		// While a search runs, a newly requested word is dropped, not queued.
		if(instance == null){
			instance = new SearchResultDataThread(handler,list,edit);
			instance.start();
		}
	}

	@Override
	void finished()
	{
		// Frees the slot for the next search.
		instance = null;
	}
}
