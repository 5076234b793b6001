package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.adapter.Search1ListViewAdapter;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.SearchHotDataThread;
import com.mileno.christian_wallpaper_hd.view.SearchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search screen. Shows the search box and the list of popular search words.
 * 
 */
public class Search1Activity extends Activity implements AdListener{
	
	// The static instance of current class. 
	public static Search1Activity instance;
	// Store the popular search words
	private List<String> list = new ArrayList<String>();
	// list item adapter
	private Search1ListViewAdapter adapter;
	// Search button
	private SearchButton searchbutton;
	// ProgressBar
	private ProgressBar progress;
	// Search hot
	private TextView textview;
	// Popular search words list
	private ListView listview;
	// Interstitial ad
	private InterstitialAd interstitial;
	// Banner AD view
	private AdView adb; 
	
	
	// This Handler receives data from the Message and control the display according desired 
	private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The handler is created with the activity on the main thread, so messages sent
				// from the loader thread are handled where the views may be changed.
				switch (msg.what) {
				// Thread launch data loading, then display wait, then data Hide waiting,Display data
				case Pub.THREAD_START: // loading started
					progress.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
					break;
				// The loader thread writes into the same list that was handed to the adapter, so
				// the adapter must be refreshed after a successful load to show the new words.
				case Pub.RESULT_OK: // loading succeeded
					progress.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				case Pub.RESULT_NO: // loading failed
					progress.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
					// Ask whether to reconnect
					showAlertDialog();
					break;
				}
			};
			
	};

	// Whether the interstitial ad failed to load
	private boolean adIsFailed=true;
	/**
	 *  Connection failure dialog.
	 *	Shown when loading the data fails, offers to try again.
	 */
	public void showAlertDialog() {
		String str="",str2="",ok="",no="";
		// Any language code other than ko or zh falls back to the English strings. The code comes
		// from the shared static set in onCreate.
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			str = getResources().getString(R.string.K_connection_fail);
			str2 = getResources().getString (R.string.K_whether_to_try_to_reconnect);
			ok = getResources().getString(R.string.K_yes);
			no = getResources().getString(R.string.K_no);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			str = getResources().getString(R.string.Z_connection_fail);
			str2 = getResources().getString (R.string.Z_whether_to_try_to_reconnect);
			ok = getResources().getString(R.string.Z_yes);
			no = getResources().getString(R.string.Z_no);
		}else{
			str = getResources().getString(R.string.E_connection_fail);
			str2 = getResources().getString (R.string.E_whether_to_try_to_reconnect);
			ok = getResources().getString(R.string.E_yes);
			no = getResources().getString(R.string.E_no);
		}
		new AlertDialog.Builder(this)
				.setTitle(str)
				.setMessage(str2)
				.setPositiveButton(ok,
						new DialogInterface.OnClickListener() {
							// A retry reuses the same handler and list, so the same start, success
							// and failure messages drive the screen again.
							public void onClick(
									DialogInterface dialog, int whichButton) {
								// Start processing threads
								SearchHotDataThread.startSearchHotDataThread(Search1Activity.this, handler, list);
							}
						}).setNegativeButton(no, null).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search1);
		
		// Get the current system Language, It is used to choose the displayed texts
	    Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();
		// The listeners and startSearch reach the activity through this field. It is cleared in
		// onDestroy.
		instance = this;
		
		searchbutton = (SearchButton) findViewById(R.id.searchButton1);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		textview = (TextView) findViewById(R.id.search1_textView1);
		listview = (ListView) findViewById(R.id.listView1);
		searchbutton.setLinBackground(R.drawable.keyword_01);
		
		// The adapter must exist before the loader thread starts at the end of onCreate, because a
		// success message calls notifyDataSetChanged on it.
		adapter = new Search1ListViewAdapter(this, list);
		listview.setAdapter(adapter);
		// Set the search button listener event (Keyboard)
		searchbutton.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				startSearch();
				// Returning true consumes every editor action, so any keyboard action starts a
				// search.
				return true;
			}
		});
		// Set the search button listener event (click)
		searchbutton.InitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
		
		// Set the text box hint
		String str="",str2="";
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			str = getResources().getText(R.string.K_hint).toString();
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			str = getResources().getText(R.string.Z_hint).toString();
		}else{
			str = getResources().getText(R.string.E_hint).toString();
		}
		searchbutton.setHint(str);
		
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			str2 = getResources().getText(R.string.K_popular_search_words).toString();
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			str2 = getResources().getText(R.string.Z_popular_search_words).toString();
		}else{
			str2 = getResources().getText(R.string.E_popular_search_words).toString();
		}
		textview.setText(str2);
		
		// Set List Item click events
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hide Keyboards
				InputMethodManager inputMethodManager = (InputMethodManager) Search1Activity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before opening the result screen.
				inputMethodManager.hideSoftInputFromWindow(Search1Activity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Retrieve list items content
				String edit = list.get(arg2);
				if(edit!=null){
					// The tapped word is passed under the key "edit", which SearchresultActivity
					// reads as its keyword.
					Intent intent = new Intent(instance, SearchresultActivity.class);
					intent.putExtra("edit", edit);
					Search1Activity.instance.startActivity(intent);
				}
			}
		});
		
		// Show AD
		showAd();	
		
		// Start processing tag threads
		SearchHotDataThread.startSearchHotDataThread(this, handler, list);
	}
	
	/** 
	 * Start searching,Jump to the search result screen 
	 */
	private void startSearch(){
		// Hide Keyboards
		InputMethodManager inputMethodManager = (InputMethodManager) Search1Activity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(Search1Activity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Retrieve textbox contents
		String edit = searchbutton.getEditText();
		// No search keywords are not search
		if(edit!=null){
			// Only null stops the search. An empty string still opens the result screen.
			Intent intent = new Intent(instance, SearchresultActivity.class);
			intent.putExtra("edit", edit);
			instance.startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so the static field does not point to a destroyed activity.
		instance = null;
		// Advertisement release
		if(adb!=null){
			// The banner is released together with the activity.
			adb.destroy();
		}
	}
	
	@Override
	protected void onStart() {
	  super.onStart();
	    // Every activityStart here is paired with activityStop in onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	

	/**
	 * Load the Interstitial AD
	 * @param code 
	 */
	private void InitInterstitialAd(String code) {
		interstitial = null;
		// Create a Interstitial Ad for Interstitial
		interstitial = new InterstitialAd(Search1Activity.this, code);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		// Callbacks for the interstitial, not the banner, go to this activity.
		interstitial.setAdListener(this);
	}
	
	/**
	 * Shows the banner AD and loads the interstitial AD
	 */
	public void showAd(){
		// The same code serves both the banner and the interstitial.
		String code = getResources().getString(R.string.ad_code);
		LinearLayout linear = (LinearLayout) findViewById(R.id.vere_ad);
		// Create the adView. Parameters: 1, current Activity 2, AD size 3, Advertising publisher ID
		adb = new AdView(Search1Activity.this, AdSize.BANNER, code);
		// Depending on processing Interstitial Ad
		InitInterstitialAd(code);
		// The banner is placed in the vere_ad layout before its request is sent.
		linear.addView(adb);
		// Initiate a generic request to load it with an ad
		AdRequest re = new AdRequest();
		adb.loadAd(re);
	}

	// The following are the AD listener callbacks

	/**
	 * Receive success Ad message, Set status
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		// Only the interstitial reports success here. Any failure callback sets the flag back to
		// true.
		if (arg0 == interstitial) {
			adIsFailed = false;
		}
	}

	/**
	 * If AD fails,Set state
	 */
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		adIsFailed = true;
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	/**
	 * When the AD screen is dismissed, finish and end the process
	 */
	@Override
	public void onDismissScreen(Ad arg0) {
		// Only the interstitial registers this listener, so this runs when the interstitial is
		// closed. It finishes the screen, sends the task to the back and then kills the whole
		// process, ending every activity of the app.
		finish();
		moveTaskToBack(true);  
		Process.killProcess(Process.myPid()); 
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}
	
}
