package com.mileno.christian_wallpaper_hd.thread;

import android.os.Handler;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// loads the wallpapers of a bg_list.php answer into the list and tells the handler, as CategoryDataThread does
abstract class ListDataThread extends Thread
{
	private Handler handler;
	private List<ListInfo> list;
	private String address;
	private int ok, no;
	ListDataThread(Handler handler,List<ListInfo> list,String address,int ok,int no)
	{
		this.handler = handler;
		this.list = list;
		this.address = address;
		this.ok = ok;
		this.no = no;
	}

	@Override
	public void run()
	{
		try {
			// Emptied before THREAD_START. A failure midway leaves the items added so far, and
			// `no` is sent.
			list.clear();
			handler.sendEmptyMessage(Pub.THREAD_START);
			JSONArray array = getResult(address);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject ob = array.getJSONObject(i);
				// All five keys are required; one missing throws, and the whole load reports `no`.
				ListInfo info = new ListInfo(ob.getString("bd_thumb"), ob.getString("bd_downhit"));
				info.setId(ob.getString("bd_id"));
				info.setName(ob.getString("bd_name"));
				info.setTags(ob.getString("bt_tags"));
				list.add(info);
			}
			sort(list);
			handler.sendEmptyMessage(ok);
		} catch (Exception e) {
			handler.sendEmptyMessage(no);
		}
		// Runs after either message, so a failed load can also be started again.
		finished();
	}

	// the answer's order (newest first) stays unless a thread orders it otherwise
	void sort(List<ListInfo> list)
	{
	}

	// lets this kind of thread start again
	abstract void finished();

	// the "result" array of an API answer
	static JSONArray getResult(String address) throws Exception
	{
		// An answer without "result" throws, and the caller reports `no`.
		return getAnswer(address).getJSONArray("result");
	}

	// an API answer, read whole
	static JSONObject getAnswer(String address) throws Exception
	{
		URL url  = new URL(address);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		// 5 s to connect, 6 s for each read.
		conn.setConnectTimeout(5*1000);
		conn.setReadTimeout(6*1000);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// disconnect releases the network stream, also when the answer never comes
		try {
			InputStream inStream = conn.getInputStream();
			while((len = inStream.read(buffer)) != -1)
				data.write(buffer, 0, len);
		} finally {
			conn.disconnect();
		}
		// Decoded only once whole, so a UTF-8 character split across two reads stays intact.
		String datastr = new String(data.toByteArray(),"utf-8");
		return new JSONObject(datastr);
	}
}
