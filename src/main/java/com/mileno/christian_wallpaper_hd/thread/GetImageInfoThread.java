/*
 * Fetches details for one image id on a background thread. It copies bd_downhit, bd_name, bt_tags
 * and bd_image from the response's result object into a ListInfo, then posts that ListInfo as the
 * obj of a RESULT_OK message.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import org.json.JSONObject;

public class GetImageInfoThread extends Thread
{
	private Context context;
	private Handler handler;
	private String bd_id;
	public GetImageInfoThread(Context context,Handler handler,String bd_id)
	{
		this.context = context;
		this.handler = handler;
		this.bd_id = bd_id;
	}
	@Override
	public void run()
	{
		try {
			handler.sendEmptyMessage(Pub.THREAD_START);
			// Any failure, whether from the network or a missing key, ends in RESULT_NO after
			// THREAD_START has already been sent.
			JSONObject result = ListDataThread.getAnswer(Pub.IMAGE_INFO_URL + bd_id).getJSONObject("result");
			ListInfo listinfo = new ListInfo();
			listinfo.setDownNum(result.getString("bd_downhit"));
			listinfo.setName(result.getString("bd_name"));
			listinfo.setTags(result.getString("bt_tags"));
			listinfo.setUrl(result.getString("bd_image"));
			Message msg = Message.obtain();
			msg.what = Pub.RESULT_OK;
			msg.obj  = listinfo;
			handler.sendMessage(msg);
		} catch (Exception e) {
			handler.sendEmptyMessage(Pub.RESULT_NO);
		}
		
	}
}
