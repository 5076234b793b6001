package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.CategoryListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
		if(instance == null){
			instance = new CategoryDataThread(context, handler,list);
			instance.start();
		}
	}
	@Override
	public void run()
	{
		try {
			list.clear();
			handler.sendEmptyMessage(Pub.THREAD_START);
			URL url  = new URL(Pub.CATEGORY_DATA_URL);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5*1000);
			conn.setReadTimeout(6*1000);
			InputStream inStream = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			try {
				while((len = inStream.read(buffer)) != -1)
					data.write(buffer, 0, len);
			} finally {
				inStream.close();
				conn.disconnect();
			}
			String datastr = new String(data.toByteArray(),"utf-8");
			JSONObject object = new JSONObject(datastr);
			JSONArray array = object.getJSONArray("result");
			// add the categories in the order given by cg_order (1-based)
			for (int i = 0; i < array.length(); i++)
			{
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
