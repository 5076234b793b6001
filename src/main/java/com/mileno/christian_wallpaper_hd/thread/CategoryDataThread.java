/*
 * Fetches the category list on a background thread and fills a list supplied by the caller, sorted
 * by cg_order. It posts THREAD_START, then RESULT_OK or RESULT_NO, to the handler. A static
 * instance allows one fetch at a time, and run clears that instance when it ends.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.CategoryListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryDataThread extends Thread 
{
	private static CategoryDataThread instance;
	private Context context; 
	private Handler handler;
	private List<CategoryListInfo> list;
	private CategoryDataThread(Context context,Handler handler,List<CategoryListInfo> list)
	{
		this.context = context;
		this.handler = handler;
		this.list = list;
	}
	
	public static void startCategoryDataThread(Context context,Handler handler,List<CategoryListInfo> list)
	{
		// A call made while a fetch is running is ignored, so its handler and list are never used.
		if(instance == null){
			instance = new CategoryDataThread(context, handler,list);
			instance.start();
		}
	}
	@Override
	public void run()
	{
		try {
			// Because the list is cleared first, a parse error partway through leaves it partly
			// filled.
			list.clear();
			handler.sendEmptyMessage(Pub.THREAD_START);
			JSONArray array = ListDataThread.getResult(Pub.CATEGORY_DATA_URL);
			// add the categories in the order given by cg_order (1-based)
			for (int i = 0; i < array.length(); i++)
			{
				// Each outer pass picks the entries whose cg_order is i+1. With orders 2,1,3 the
				// output is 1,2,3; orders outside 1..length are dropped, and all duplicates of one
				// order are kept.
				for (int j = 0; j < array.length(); j++)
				{
					JSONObject ob = array.getJSONObject(j);
					if((i+1) == ob.getInt("cg_order"))
					{
						list.add(new CategoryListInfo(ob.getString("cg_thumb"),ob.getString("cg_name"),ob.getString("cg_id")));
					}
				}
			}
			handler.sendEmptyMessage(Pub.RESULT_OK);
		} catch (Exception e) {
			handler.sendEmptyMessage(Pub.RESULT_NO);
		}
		instance = null;
	}
}
