/*
 * Shows a grid of wallpaper entries that MainDataThread fills into the shared urlList. The thread
 * reports its progress through the handler: THREAD_START shows a spinner, RESULT_OK refreshes the
 * adapter, and RESULT_NO offers a retry dialog. Loading restarts on every onResume. Tapping a cell
 * opens DownActivity with that entry's fields. A banner and an interstitial are created in
 * onCreate. The back key shows the interstitial once it has loaded, and dismissing that ad ends
 * the process.
 */
package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.adapter.GridViewAdapter;
import com.mileno.christian_wallpaper_hd.pub.FileCache;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.MainDataThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements AdListener {

	/**
	 * The same list object is handed to the adapter and to MainDataThread: the thread fills it and
	 * the adapter reads it, so the reference must not be replaced.
	 */
	private List<ListInfo> urlList = new ArrayList<ListInfo>();// page url list
	private GridViewAdapter adapter;
	private GridView gridview;
	/**
	 * Static reference set in onCreate and cleared in onDestroy, so it is null whenever no
	 * instance has been created or after destruction.
	 */
	public static MainActivity instance = null;
	private ProgressBar progress;
	private AdView adb;
	private InterstitialAd interstitial;// Transition page
	/**
	 * Built on the thread that constructs the activity, so handleMessage runs there and may change
	 * the progress bar, grid and adapter directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Pub.THREAD_START: // 开始查询数据
				progress.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.GONE);
				break;

			case Pub.RESULT_OK: // 查询到数据并更新！！
				progress.setVisibility(View.GONE);
				gridview.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;

			case Pub.RESULT_NO: // 数据查询失败弹窗！
				progress.setVisibility(View.GONE);
				gridview.setVisibility(View.GONE);
				showAlertDialog();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Pop-up alert window when loading failed
	 */
	public void showAlertDialog() {
		String TitleM = null;
		String MessageM = null;
		String postiveM = null;
		String negativeM = null;

		// Uses the language code captured in onCreate; any code other than "ko" or "zh" falls back
		// to the E_ strings.
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			TitleM = this.getResources().getString(R.string.K_connection_fail);
			MessageM = this.getResources().getString(
					R.string.K_whether_to_try_to_reconnect);
			postiveM = this.getResources().getString(R.string.K_yes);
			negativeM = this.getResources().getString(R.string.K_no);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			TitleM = this.getResources().getString(R.string.Z_connection_fail);
			MessageM = this.getResources().getString(
					R.string.Z_whether_to_try_to_reconnect);
			postiveM = this.getResources().getString(R.string.Z_yes);
			negativeM = this.getResources().getString(R.string.Z_no);
		} else {
			TitleM = this.getResources().getString(R.string.E_connection_fail);
			MessageM = this.getResources().getString(
					R.string.E_whether_to_try_to_reconnect);
			postiveM = this.getResources().getString(R.string.E_yes);
			negativeM = this.getResources().getString(R.string.E_no);
		}

		new AlertDialog.Builder(this)
				.setTitle(TitleM)
				.setMessage(MessageM)
				.setPositiveButton(postiveM,new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// A retry reuses the same handler and list, so its outcome
										// comes back through the same three message cases.
										MainDataThread.startMainDataThread(
												MainActivity.this, handler,
												urlList);
									}
								}).setNegativeButton(negativeM, null).show();
	}

	/**
	 * Stays true until onReceiveAd sees the interstitial itself load; any failure reported to this
	 * listener sets it back to true.
	 */
	private boolean adIsFailed = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:// Return key

			// With a loaded interstitial, back only shows the ad and leaves the exit to
			// onDismissScreen; otherwise the activity finishes and the process is killed at once.
			if (!adIsFailed && interstitial != null) {
				interstitial.show();
			} else {
				finish(); // 结束
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			break;

		default:
			// Every key other than back gets the default handling and result.
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		instance = this;
		adIsFailed = true;

		// 获取当前系统语言
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		Log.d("MainActivity", "system language:" + Pub.SYSTEM_LANGUAGE);

		gridview = (GridView) findViewById(R.id.main_gridView1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);

		// The adapter reads urlList directly, so notifyDataSetChanged after the thread fills the
		// list is enough to redraw the grid.
		adapter = new GridViewAdapter(this, urlList, gridview);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(MainActivity.this,
						DownActivity.class);

				// arg2 is the tapped grid position, which indexes urlList because the adapter is
				// built over that same list.
				ListInfo listinfo = urlList.get(arg2);
				intent.putExtra("name", listinfo.getName());
				intent.putExtra("tags", listinfo.getTags());
				intent.putExtra("downNum", listinfo.getDownNum());
				intent.putExtra("id", listinfo.getId());

				MainActivity.this.startActivity(intent);
			}

		});

		showAd();
	}

	/**
	 * Runs on each return to the foreground, including coming back from DownActivity, so the list
	 * is reloaded every time.
	 */
	@Override
	protected void onResume() {

		// 启动下载
		MainDataThread.startMainDataThread(MainActivity.this, handler, urlList);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		instance = null;
		if (adb != null) {
			adb.destroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The file cache is emptied each time the activity stops, which can include being covered
		// by DownActivity.
		FileCache cache = new FileCache(this);
		cache.clear();

		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Creates and loads the interstitial ad
	 */
	private void InitInterstitialAd(String id) {

		// The interstitial is recreated from scratch on each call, with this activity as its only
		// listener.
		interstitial = null;
		interstitial = new InterstitialAd(this, id);
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	};

	/**
	 * Advertising
	 */
	public void showAd() {

		// One ad unit id from resources serves both the banner and the interstitial.
		String ad_code = getResources().getString(R.string.ad_code);

		LinearLayout linear = (LinearLayout) findViewById(R.id.vere_ad);
		adb = new AdView(MainActivity.this, AdSize.BANNER, ad_code);

		// 信插页广告
		InitInterstitialAd(ad_code);
		linear.addView(adb);
		adb.loadAd(new AdRequest());
	}

	@Override
	public void onDismissScreen(Ad arg0) {

		// Closing the interstitial exits the same way as the back key does when no ad is ready.
		finish(); // 结束
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		adIsFailed = true;
	}

	@Override
	public void onLeaveApplication(Ad arg0) {

	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Only the interstitial counts; any other Ad passed here leaves the flag unchanged.
		if (arg0 == interstitial)
			adIsFailed = false;
	}
}
