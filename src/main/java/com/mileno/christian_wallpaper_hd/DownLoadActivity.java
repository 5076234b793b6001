/*
 * Shows progress for a batch download of the ListInfo entries that callers place in the static
 * list before launching it, and lets the user cancel. onCreate stores itself in instance, binds
 * the static views and starts DownLoadThread with the list, or finishes at once when the list is
 * null. The static handler updates those views on INIT_DATA and PROGRESS and finishes the screen
 * on OK. Both the cancel button and onDestroy call DownLoadThread.stopDown.
 */
package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.DownLoadThread;

import java.util.List;
import java.util.Locale;

public class DownLoadActivity extends Activity {
	public static List<ListInfo> list;
	public static DownLoadActivity instance;
	private static TextView nowC, allC;
	private static int all;
	private static Button button;

	private static ProgressBar progressbar;

	public static final int PROGRESS = 200;
	public static final int OK = 300;
	public static final int INIT_DATA = 100;
	/**
	 * It is static so it can be reached without an instance, but its cases use the static views,
	 * so messages must come after onCreate has bound them.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA:
				// obj holds the total as text; "5" shows 0% and 1/5 and stores 5 in all.
				int count = Integer.parseInt(msg.obj.toString());
				nowC.setText("0%");
				allC.setText("1/" + count);
				DownLoadActivity.all = count;
				break;
			case PROGRESS:
				Log.d("DownLoad", "exixts");
				// obj is "percent_index"; with all at 5, "40_2" sets the bar to 40 and shows 40%
				// and 2/5.
				String[] temp = msg.obj.toString().split("_");
				int prog = Integer.parseInt(temp[0]);
				int now = Integer.parseInt(temp[1]);
				progressbar.setProgress(prog);
				nowC.setText(prog + "%");
				allC.setText(now + "/" + all);
				break;
			case OK:
				Log.d("DownLoad", "ok");
				// instance is null once onDestroy has run, so a late OK is ignored.
				if (instance != null) {
					instance.finish();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_download);

		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		instance = this;
		nowC = (TextView) findViewById(R.id.download_textView1);
		allC = (TextView) findViewById(R.id.download_textView2);
		button = (Button) findViewById(R.id.download_button1);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadThread.stopDown();
				if (instance != null) {
					DownLoadActivity.this.finish();
				}

			}
		});
		// The list must be set before this activity starts; without it the screen closes, though
		// the rest of onCreate still runs.
		if (list == null) {
			this.finish();
		} else {
			DownLoadThread.startDownLoadThread(list);
		}

		String text;
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			text = getResources().getString(R.string.K_cancel);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			text = getResources().getString(R.string.Z_cancel);
		} else {
			text = getResources().getString(R.string.E_cancel);
		}
		button.setText(text);

	}

	@Override
	protected void onDestroy() {
		// Clearing instance first keeps the handler's OK case from finishing a destroyed activity.
		instance = null;
		DownLoadThread.stopDown();
		super.onDestroy();
	}

}
