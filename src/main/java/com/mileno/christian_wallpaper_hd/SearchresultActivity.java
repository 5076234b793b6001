package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.adapter.SearchresultGridviewAdapter;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.SearchResultDataThread;
import com.mileno.christian_wallpaper_hd.view.SearchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class Description Search result display screen.
 * 
 */
public class SearchresultActivity extends Activity implements AdListener {
	
	
	// The static instance of current class.
	public static SearchresultActivity instance;
	// searchRsult 
	private List<ListInfo> urlList = new ArrayList<ListInfo>();
	// gridview adapter
	private SearchresultGridviewAdapter adapter;
	// SearchButton
	private SearchButton searchbutton;
	// ProgressBar
	private ProgressBar progress; 
	// Search keyword
	private String edit; 
	// GridView 
	private GridView gridview;
	// Interstitial ad
	private InterstitialAd interstitial;
	// Banner AD view
	private AdView adb; 
	
	// This Handler receives data from the Message and control the display according desired 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Thread launch data loading, then display wait, then data Hide waiting,Display data
				case Pub.THREAD_START: // loading started
					progress.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.GONE);
					break;
				case Pub.RESULT_OK: // loading succeeded
					progress.setVisibility(View.GONE);
					gridview.setVisibility(View.VISIBLE);
					// The thread fills urlList in place, so the adapter must be refreshed to show
					// the results.
					adapter.notifyDataSetChanged();
					break;
				// There is no retry dialog here. The grid stays hidden until a later search
				// succeeds.
				case Pub.RESULT_NO: // loading failed
					progress.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
					break;
			}
		};
	};
	
	// Whether the interstitial ad failed to load
	private boolean adIsFailed=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		// Get the current system Language, It is used to choose the displayed texts
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();
		// The keyboard code in startSearch reaches the activity through this field. It is cleared
		// in onDestroy.
		instance = this;
		// This is the keyword sent by Search1Activity under "edit". It is null if the extra is
		// missing, and is passed as-is to the view and the search thread.
		String edit = getIntent().getStringExtra("edit");
		
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		gridview = (GridView) findViewById(R.id.searchresult_gridView1);
		searchbutton = (SearchButton) findViewById(R.id.searchButton1);
		
		searchbutton.setLinBackground(R.drawable.keyword_01);
		// Set the search button listener event (Keyboard) 
		searchbutton.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// These listeners do nothing. Search handling is set again below, after the
				// adapter exists.
				return true;
			}
		});
		// Set the search button listener event (click)
		searchbutton.InitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// Set the text box hint
		String str = "";
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			str = getResources().getText(R.string.K_hint).toString();
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			str = getResources().getText(R.string.Z_hint).toString();
		}else{
			str = getResources().getText(R.string.E_hint).toString();
		}
		searchbutton.setHint(str);
		
		// The grid view is passed to the adapter as well as the result list.
		adapter = new SearchresultGridviewAdapter(this, urlList,gridview);
		gridview.setAdapter(adapter);
		
		// Set the search button listener event
		searchbutton.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				startSearch();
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
		
		// GridView Set the click event list item
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Click get information for the list item, By jumping the next screen 
				Intent intent = new Intent(SearchresultActivity.this, DownActivity.class);
				// arg2 is the tapped position in urlList, the list the adapter displays.
				ListInfo listinfo = urlList.get(arg2);
				intent.putExtra("name",listinfo.getName());
				intent.putExtra("tags",listinfo.getTags());
				intent.putExtra("downNum",listinfo.getDownNum());
				intent.putExtra("id",listinfo.getId());
				// Name, tags, download count and id of the tapped entry go to the download screen.
				startActivity(intent);
			}
		});
		// Display what was searched
		searchbutton.setEditText(edit);
		
		// Run AD 
		showAd();
		
		// Starting thread -Search
		SearchResultDataThread.startSearchResultDataThread(this,handler,urlList,edit);
	}
	
	/** 
	 * Start searching again on this screen
	 */
	private void startSearch(){
		// Hide Keyboards
		InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the new search runs.
		inputMethodManager.hideSoftInputFromWindow(instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Retrieve textbox contents
		String edit = searchbutton.getEditText();
		// No search keywords are not search
		if(edit!=null){
			// A new search loads into the same urlList and handler. THREAD_START hides the grid
			// while it runs.
			SearchResultDataThread.startSearchResultDataThread(this,handler,urlList,edit);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		interstitial = new InterstitialAd(SearchresultActivity.this, code);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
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
		adb = new AdView(SearchresultActivity.this, AdSize.BANNER, code);
		// Depending on processing Interstitial Ad
		InitInterstitialAd(code);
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
		// Only the interstitial registers this listener, so closing it finishes this screen and
		// kills the whole process, ending every activity of the app.
		finish();
		moveTaskToBack(true);  
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}
	
}
