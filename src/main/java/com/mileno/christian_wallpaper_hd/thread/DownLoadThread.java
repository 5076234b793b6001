/*
 * Downloads a list of wallpapers one at a time into Pub.SAVE_PATH and reports to
 * DownLoadActivity's static handler: INIT_DATA with the item count, PROGRESS after each item, and
 * OK at the end. The static instance acts as the cancel flag. stopDown clears it, and the loop and
 * the copy both check instance == this. Each newly saved file also starts an UpDataNumThread.
 */
package com.mileno.christian_wallpaper_hd.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mileno.christian_wallpaper_hd.DownLoadActivity;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownLoadThread extends Thread
{
	public static volatile DownLoadThread instance;
	private List<ListInfo> list;
	private Handler handler;
	private DownLoadThread(List<ListInfo> list)
	{
		this.list = list;
	}
	
	public static void startDownLoadThread(List<ListInfo> list)
	{
		if(instance == null){
			instance = new DownLoadThread(list);
			instance.start();
		}
	}
	/**
	 * Does not interrupt the thread; the running loop sees the change at its next check and stops.
	 */
	public static void stopDown() 
	{
		instance = null;
	}
	@Override
	public void run() 
	{
		try {
			sleep(1000);
		} catch (InterruptedException e) {}
		File file = new File(Pub.SAVE_PATH);
		if(!file.exists())
		{
			file.mkdirs();
		}
		Message msg  = Message.obtain();
		msg.what = DownLoadActivity.INIT_DATA;
		msg.obj = list.size();
		if(DownLoadActivity.handler != null) {
			DownLoadActivity.handler.sendMessage(msg);
		}
	
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		File saveFile = null;
		for (int i = 0; i < list.size(); i++)
		{
			// The loop also ends if the save directory disappears during the run.
			if(!file.exists()||instance!=this)
				break;
			try 
			{
				ListInfo listinfo = list.get(i);
				saveFile = new File(file.getPath()+"/"+listinfo.getName()+"_"+listinfo.getTags()+".jpg");
				// A file already on disk counts as done: progress is sent, with no download and no
				// count report.
				if(saveFile.exists())
				{
					Message message  = Message.obtain();
					message.what = DownLoadActivity.PROGRESS;
					// The progress text is percent_index. For the 2nd of 8 items, (int)(2/8*100)
					// gives 25, so "25_2" is sent.
					message.obj = ((int)((i+1) * 1.0f /list.size()*100)) +"_"+ (i+1);
					if(DownLoadActivity.handler != null) {
						DownLoadActivity.handler.sendMessage(message);
					}
					continue;
				}
				URL url  = new URL(listinfo.getUrl());
				conn = (HttpURLConnection)url.openConnection();
				conn.setConnectTimeout(30*1000);
				conn.setReadTimeout(30*1000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				fos = new FileOutputStream(saveFile);
				byte[] bytes = new byte[1024];
				int count = 0;
				// The copy stops partway through the file as soon as instance no longer points at
				// this thread.
				while(instance == this && (count = is.read(bytes,0,1024)) != -1)
				{
					fos.write(bytes, 0, count);
				}
				fos.flush();
				if(instance == this)
				{
					new UpDataNumThread(listinfo.getId());
					Message message  = Message.obtain();
					message.what = DownLoadActivity.PROGRESS;
					message.obj = ((int)((i+1) * 1.0f /list.size()*100)) + "_" + (i+1);
					if(DownLoadActivity.handler != null) {
						DownLoadActivity.handler.sendMessage(message);
					}
				}
				else {
					// download was stopped: drop the partial file
					if(saveFile.exists()) 
						saveFile.delete();
				}				
			} catch (Exception e) {
				// broken off: drop the partial file, so a later download fetches it again
				saveFile.delete();
			} finally{
				if(conn != null) conn.disconnect();
				try {
					if(is != null) is.close();
					if(fos != null) fos.close();
				} catch (IOException e) {}
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {}
		}
		// OK is sent only if this thread was not stopped or replaced and the activity still
		// exists.
		if(instance == this && DownLoadActivity.instance != null && DownLoadActivity.handler != null) {
			Log.d("zpf", "send ok");
			DownLoadActivity.handler.sendEmptyMessage(DownLoadActivity.OK);
		}
			
		// The slot is cleared only if it still holds this thread, so a newer download started
		// after stopDown keeps its slot.
		if(instance == this)
			instance = null;
	}
}
