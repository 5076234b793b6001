/*
 * Shows the wallpapers stored in CollectDB as a grid with two modes. In browse mode, tapping an
 * item opens it in DownActivity. Tapping one of the downordel images enters selection mode:
 * ImageOnClickListener1 turns on checkboxes and remembers which image was tapped in
 * ImageOnClickListener2, which then becomes the downordel listener. A second tap on that same
 * image either hands the checked items to DownLoadActivity or deletes their files and database
 * rows. backGridView then reloads the list from the database and returns to browse mode; the back
 * key does the same while selecting.
 */
package com.mileno.christian_wallpaper_hd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.adapter.CollectGridViewAdapter;
import com.mileno.christian_wallpaper_hd.db.CollectDB;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.view.CollectDownOrDelView;
import com.mileno.christian_wallpaper_hd.view.TopView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class CollectActivity extends Activity implements AdListener {

	private List<ListInfo> list = new ArrayList<ListInfo>();
	private ImageOnClickListener2 imageListener2 = new ImageOnClickListener2();
	private ImageOnClickListener1 imageListener1 = new ImageOnClickListener1();
	private CollectGridViewAdapter adapter;
	private GridView gridview;
	/**
	 * True only while every item is checked; it decides whether the check-all button checks
	 * everything or clears everything.
	 */
	private boolean isAllSel;
	private CollectDownOrDelView downordel;
	private Button allSel;
	private RelativeLayout relativelayout;
	private TextView sel1, sel2, sel3, alltext;
	private TopView topview;
	private CollectDB collectDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		instance = this;
		collectDB = new CollectDB(this);

		alltext = (TextView) findViewById(R.id.collectdownordel_textView1);
		sel1 = (TextView) findViewById(R.id.collectdownordel_lin_textView1);
		sel2 = (TextView) findViewById(R.id.collectdownordel_lin_textView2);
		sel3 = (TextView) findViewById(R.id.collectdownordel_lin_textView3);

		topview = (TopView) findViewById(R.id.topView1);
		allSel = (Button) findViewById(R.id.collectdownordel_button1);
		gridview = (GridView) findViewById(R.id.collect_gridView1);
		downordel = (CollectDownOrDelView) findViewById(R.id.collectDownOrDelView1);
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);

		// db에서 데이터 가져오기
		list = collectDB.getAllContacts();

		// The adapter is built on the list read from the database; from here on the list is
		// refreshed with clear/addAll rather than reassigned, so the adapter keeps seeing the same
		// object.
		adapter = new CollectGridViewAdapter(this, list, gridview);
		// Multiple-choice mode lets the GridView itself toggle an item's checked state on each
		// tap; the click handler below only reads those states.
		gridview.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// In selection mode, a tap recounts all checked positions. For example, with 5
				// items of which 3 are checked, the count shows "3" and check-all is unset; when
				// all 5 are checked, check-all turns on.
				if (adapter.getIsVis()) {
					boolean isAll = true;
					int seled = 0;
					for (int i = 0; i < list.size(); i++) {
						if (!gridview.isItemChecked(i)) {
							isAll = false;
						} else {
							seled++;
						}
					}
					sel2.setText(String.valueOf(seled));
					if (isAll) {
						allSel.setBackgroundResource(R.drawable.checkbox_sel);
						isAllSel = true;
					} else {
						allSel.setBackgroundResource(R.drawable.checkbox_nosel);
						isAllSel = false;
					}
					adapter.notifyDataSetChanged();

				} else {

					Intent intent = new Intent(CollectActivity.this,
							DownActivity.class);
					ListInfo listinfo = list.get(arg2);
					intent.putExtra("id", listinfo.getId());
					intent.putExtra("url", listinfo.getUrl());
					intent.putExtra("name", listinfo.getName());
					intent.putExtra("tags", listinfo.getTags());
					startActivity(intent);
				}
			}
		});

		downordel.setImageOnClickListener(imageListener1);

		allSel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checking all sets every position and shows list.size() as the count; unchecking
				// clears the choices and shows 0.
				if (!isAllSel) {
					allSel.setBackgroundResource(R.drawable.checkbox_sel);
					for (int i = 0; i < list.size(); i++) {
						gridview.setItemChecked(i, true);
					}
					isAllSel = true;
					adapter.notifyDataSetChanged();
					sel2.setText(String.valueOf(list.size()));
				} else {
					isAllSel = false;
					allSel.setBackgroundResource(R.drawable.checkbox_nosel);
					gridview.clearChoices();
					adapter.notifyDataSetChanged();
					sel2.setText("0");
				}

			}
		});

		topview.onButton(2);

		// layout text
		String text = "";
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			text = getResources().getString(R.string.K_check_all);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			text = getResources().getString(R.string.Z_check_all);
		} else {
			text = getResources().getString(R.string.E_check_all);
		}
		alltext.setText(text);

		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			text = getResources().getString(R.string.K_select_num1);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			text = getResources().getString(R.string.Z_select_num1);
		} else {
			text = getResources().getString(R.string.E_select_num1);
		}
		// The padding puts the count in sel2 between the two labels, e.g. "<select_num1> 3
		// <select_num2>".
		sel1.setText(text + " ");
		sel2.setText("1");

		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			text = getResources().getString(R.string.K_select_num2);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			text = getResources().getString(R.string.Z_select_num2);
		} else {
			text = getResources().getString(R.string.E_select_num2);
		}
		sel3.setText(" " + text);

		// 광고
		showAd();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// While selecting, the back key only leaves selection mode and is consumed; otherwise the
		// key gets the default handling, such as closing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && adapter.getIsVis()) {
			backGridView();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Handles the first tap on a downordel image. It shows the selection bar, clears old checks,
	 * resets the count to 0 and swaps in imageListener2, so the next tap confirms the action.
	 */
	class ImageOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.downordel_imageView1:
				relativelayout.setVisibility(View.VISIBLE);
				adapter.isVisible(true);
				gridview.clearChoices();
				downordel.setDownImage(false);
				downordel.setDeleteImage(true);
				// Records the image that started selection mode; only that image can later run its
				// action.
				imageListener2.setId(R.id.downordel_imageView1);
				break;
			case R.id.downordel_imageView2:
				relativelayout.setVisibility(View.VISIBLE);
				adapter.isVisible(true);
				gridview.clearChoices();
				downordel.setDownImage(true);
				downordel.setDeleteImage(false);
				imageListener2.setId(R.id.downordel_imageView2);
				break;
			}
			adapter.notifyDataSetChanged();
			downordel.setImageOnClickListener(imageListener2);
			sel2.setText("0");
		}
	}

	class ImageOnClickListener2 implements View.OnClickListener {

		private int id = 0;

		public void setId(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// A tap on the other image does nothing while selecting, because its id differs from
			// the recorded one.
			if (v.getId() == id) {
				switch (v.getId()) {
				case R.id.downordel_imageView1:
					List<ListInfo> templist = new ArrayList<ListInfo>();
					for (int i = 0; i < gridview.getCount(); i++) {
						if (gridview.isItemChecked(i)) {
							templist.add(list.get(i));
						}
					}
					// With nothing checked, no download screen is opened, but selection mode is
					// still left.
					if (!templist.isEmpty()) {
						// The checked items are passed through a static field, not the Intent, so
						// it is set before the activity starts.
						DownLoadActivity.list = templist;
						Intent intent = new Intent(CollectActivity.this,
								DownLoadActivity.class);
						startActivity(intent);
					}

					backGridView();
					break;
				case R.id.downordel_imageView2:
					// The list is not changed inside this loop, so the checked positions still
					// match list indexes; the file path name_tags.jpg is built from the same
					// fields as the saved download.
					for (int i = 0; i < gridview.getCount(); i++) {
						if (gridview.isItemChecked(i)) {
							ListInfo listinfo = list.get(i);
							File file = new File(Pub.SAVE_PATH + "/"
									+ listinfo.getName() + "_"
									+ listinfo.getTags() + ".jpg");
							if (file.exists()) {
								file.delete();
							}
							// The row is removed even when no file existed, so items without a
							// saved file still disappear from the grid.
							collectDB.deleteContact(listinfo.getId());
						}
					}
					backGridView();
					break;
				}
			}
		}

	}

	/**
	 * Rebuilds the list from the database so deletions show up, then puts every control back into
	 * browse mode with the first-tap listener.
	 */
	private void backGridView() {

		list.clear();
		list.addAll(collectDB.getAllContacts());

		downordel.setDownImage(false);
		downordel.setDeleteImage(false);
		downordel.setImageOnClickListener(imageListener1);
		allSel.setBackgroundResource(R.drawable.checkbox_nosel);
		isAllSel = false;
		relativelayout.setVisibility(View.GONE);
		adapter.isVisible(false);
		adapter.notifyDataSetChanged();
	}

	public static CollectActivity instance = null;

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
		// Finishing, backgrounding the task and killing the process means dismissing the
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
