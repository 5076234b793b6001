/*
 * Shows a grid of wallpaper categories and opens the selected category in SelectActivity. Data and
 * UI meet in one shared list: CategoryDataThread gets the same list and handler, and the adapter
 * is built on that list, so a RESULT_OK message only needs to refresh the grid. A RESULT_NO
 * message hides the grid and asks, in the device language, whether to retry. A banner ad and an
 * interstitial ad are also loaded, and dismissing the interstitial ends the whole process.
 */
package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mileno.christian_wallpaper_hd.adapter.CategoryGridViewAdapter;
import com.mileno.christian_wallpaper_hd.pub.CategoryListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.CategoryDataThread;
import com.mileno.christian_wallpaper_hd.view.SearchButton;
import com.mileno.christian_wallpaper_hd.view.TopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryActivity extends Activity implements AdListener {

	/**
	 * The same instance is handed to the adapter and to every CategoryDataThread start, so it must
	 * never be reassigned.
	 */
	private List<CategoryListInfo> list = new ArrayList<CategoryListInfo>();
	private CategoryGridViewAdapter adapter;
	private TopView topview;
	private SearchButton searchButton;
	private GridView gridView;
	private ProgressBar progress;

	/**
	 * Switches the screen between loading (spinner only), loaded (grid, refreshed from the shared
	 * list) and failed (neither view, plus the retry dialog); other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Pub.THREAD_START:
				progress.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				break;
			case Pub.RESULT_OK:
				progress.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case Pub.RESULT_NO:
				progress.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				showAlertDialog();
				break;
			}
		}
	};

	public void showAlertDialog() {

		String title = "", message = "", yesbutton = "", nobutton = "";

		// Only "ko" and "zh" have their own string sets; every other language, including regional
		// variants such as "en", gets the E strings.
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {

			title = getResources().getString(R.string.K_connection_fail);
			message = getResources().getString(
					R.string.K_whether_to_try_to_reconnect);
			yesbutton = getResources().getString(R.string.K_yes);
			nobutton = getResources().getString(R.string.K_no);

		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {

			title = getResources().getString(R.string.Z_connection_fail);
			message = getResources().getString(
					R.string.Z_whether_to_try_to_reconnect);
			yesbutton = getResources().getString(R.string.Z_yes);
			nobutton = getResources().getString(R.string.Z_no);
		} else {
			title = getResources().getString(R.string.E_connection_fail);
			message = getResources().getString(
					R.string.E_whether_to_try_to_reconnect);
			yesbutton = getResources().getString(R.string.E_yes);
			nobutton = getResources().getString(R.string.E_no);

		}

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yesbutton,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Retrying reuses the same handler and list, so the next result
								// drives this same screen; the negative button only closes the
								// dialog.
								CategoryDataThread.startCategoryDataThread(
										CategoryActivity.this, handler, list);
							}
						}).setNegativeButton(nobutton, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// Must run before the loader starts, because a failure message leads to showAlertDialog,
		// which reads this value.
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		instance = this;
		topview = (TopView) findViewById(R.id.topView1);
		searchButton = (SearchButton) findViewById(R.id.searchButton1);
		gridView = (GridView) findViewById(R.id.gridView1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);

		topview.onButton(1);

		adapter = new CategoryGridViewAdapter(this, list, gridView);
		gridView.setAdapter(adapter);

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static instance is null only when no Search1Activity is alive, so repeated
				// taps do not stack copies of the search screen.
				if (Search1Activity.instance == null) {
					Intent intent = new Intent(instance, Search1Activity.class);
					startActivity(intent);
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(CategoryActivity.this,
						SelectActivity.class);
				// The clicked position indexes straight into the shared list, so the list must
				// stay in the grid's order.
				intent.putExtra("name", list.get(arg2).getName());
				intent.putExtra("cgid", list.get(arg2).getCgId());
				startActivity(intent);
			}
		});

		// 광고
		showAd();
		CategoryDataThread.startCategoryDataThread(this, handler, list);
	}

	public static CategoryActivity instance = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference lets the null checks elsewhere treat this screen as gone.
		instance = null;
		if (adb != null)
			adb.destroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	// Admob Start //
	private AdView adb;
	private InterstitialAd interstitial;
	private boolean adIsFailed = true; // 광고 플레그

	private void InitInterstitialAd(String ADMOBID) {
		interstitial = null;
		interstitial = new InterstitialAd(this, ADMOBID);

		// 광고 요청
		AdRequest ad_request = new AdRequest();
		interstitial.loadAd(ad_request);

		// 리스너
		interstitial.setAdListener(this);
	}

	/**
	 * Both ads use the ad unit id from resources; the banner is placed in the vere_ad layout, and
	 * the interstitial reports back through this activity's listener methods.
	 */
	public void showAd() {
		// 레이아웃 설정
		String ADMOBID = this.getResources().getString(R.string.ad_code);
		LinearLayout lay = (LinearLayout) findViewById(R.id.vere_ad);
		adb = new AdView(this, AdSize.BANNER, ADMOBID);

		InitInterstitialAd(ADMOBID);

		lay.addView(adb);

		// 광고 요청
		AdRequest ad_request = new AdRequest();

		adb.loadAd(ad_request);
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		// Only the interstitial's success clears the flag; a failure from any ad sets it again.
		if (arg0 == interstitial) {
			adIsFailed = false;
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		adIsFailed = true;
	}

	@Override
	public void onPresentScreen(Ad arg0) {

	}

	@Override
	public void onDismissScreen(Ad arg0) {
		// Finishing, backgrounding the task and then killing the process means dismissing the
		// interstitial ends the app, not just this screen.
		this.finish();
		moveTaskToBack(true); // 태스크를 백그라운드로 이동
		android.os.Process.killProcess(android.os.Process.myPid()); // 앱 프로세스 종료
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}
	// Admob End //
}
