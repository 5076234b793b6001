/*
 * Shows a wallpaper category, whose title and id arrive as Intent extras, as two swipeable pages:
 * a grid of the newest items and a grid of the download ranking, with two tab buttons kept in step
 * with the pager. onCreate builds the pager and grids and starts two loader threads, one per page,
 * handing each a list and the shared handler. The handler refreshes the matching grid on success
 * or offers a reconnect dialog on failure, and retrying restarts both loaders. A banner and an
 * interstitial ad are set up at startup, and analytics tracking runs between onStart and onStop.
 */
package com.mileno.christian_wallpaper_hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.adapter.SelectGridViewAdapter;
import com.mileno.christian_wallpaper_hd.pub.FileCache;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.SelectGetDownDataThread;
import com.mileno.christian_wallpaper_hd.thread.SelectGetLatestDataThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Select界面，可查看最新，下载榜单
 *
 *
 */
public class SelectActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener, AdListener{

	private TextView text;//TextView控件
	private Button button;//Button控件
	private Button tab1;//选择新作Button
	private Button tab2;//下载榜单Button
	
	private ViewPager viewpager;//ViewPager控件
	private List<GridView> pageList = new ArrayList<GridView>();//viewpager List集合对象
	
	/**
	 * Runs on the main thread and receives the loader threads' result codes: an OK code refreshes
	 * the grid for that list, and either failure code goes to the shared reconnect dialog.
	 */
	private Handler handler = new Handler(){//异步处理器
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case Pub.LATEST_RESULT_OK://最新数据获取成功
				adapter1.notifyDataSetChanged();
				break;
			case Pub.LATEST_RESULT_NO://最新数据获取失败
				// Both loaders can fail one after the other; the first failure builds and shows
				// the dialog, and the second finds it still showing and does nothing, so only one
				// prompt appears.
				if(dialog!=null && dialog.isShowing()){
					//说明AlertDialog已经存在。
				}else{
					if(dialog!=null){
						dialog =null;
					}
					showAlertDialog();
					dialog.show();
				}
				break;
			case Pub.DOWN_RESULT_OK://下载榜单数据获取成功
				adapter2.notifyDataSetChanged();
				break;
			case Pub.DOWN_RESULT_NO://下载榜单数据获取失败
				if(dialog!=null && dialog.isShowing()){
					//说明AlertDialog已经存在。
				}else{
					if(dialog!=null){
						dialog =null;
					}
					showAlertDialog();
					dialog.show();
				}
				break;
			}
		}
	};
	
	SelectGridViewAdapter adapter1;//最新GridView数据适配器
	SelectGridViewAdapter adapter2;//下载Grid数据适配器
	
	private List<ListInfo> list1 = new ArrayList<ListInfo>();//最新数据
	private List<ListInfo> list2 = new ArrayList<ListInfo>();//下载数据
	
	private AlertDialog dialog;//警告提示对话框
	
	private String cgid;//所以传来的CGID（即壁纸分类ID）
	
	//请求网络重连
	public void showAlertDialog(){//警告提示对话框
		// Picks one set of strings by language code: "ko" uses the K_ strings, "zh" uses the Z_
		// strings, and any other code such as "fr" falls back to the E_ strings.
		String connection_fail = null;
		String whether_to_try_to_reconnect = null;
		String yes = null;
		String no =null;
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			connection_fail = this.getResources().getString(R.string.K_connection_fail);
			whether_to_try_to_reconnect = this.getResources().getString(R.string.K_whether_to_try_to_reconnect);
			yes = this.getResources().getString(R.string.K_yes);
			no = this.getResources().getString(R.string.K_no);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			connection_fail = this.getResources().getString(R.string.Z_connection_fail);
			whether_to_try_to_reconnect = this.getResources().getString(R.string.Z_whether_to_try_to_reconnect);
			yes = this.getResources().getString(R.string.Z_yes);
			no = this.getResources().getString(R.string.Z_no);
		}else{
			connection_fail = this.getResources().getString(R.string.E_connection_fail);
			whether_to_try_to_reconnect = this.getResources().getString(R.string.E_whether_to_try_to_reconnect);
			yes = this.getResources().getString(R.string.E_yes);
			no = this.getResources().getString(R.string.E_no);
		}
		
		// The positive button restarts both loaders, even when only one of them failed, reusing
		// list1, list2 and the current cgid. The negative button has no listener, so it only
		// closes the dialog.
		dialog = new AlertDialog.Builder(this)
				.setTitle(connection_fail)
				.setMessage(whether_to_try_to_reconnect)
				.setPositiveButton(yes, 
						new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								//重新获取最新和下载榜单数据
								SelectGetLatestDataThread.startSelectGetLatestDataThread(SelectActivity.this,handler,list1,cgid);
								SelectGetDownDataThread.startSelectGetDownDataThread(SelectActivity.this,handler,list2,cgid);
							}
							
						})
				.setNegativeButton(no, 
						null).create();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		
		//获取系统语言
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();
		
		// Pub.SYSTEM_LANGUAGE is set just above, before viewpagerInit starts the loaders, because
		// the failure path in showAlertDialog compares it with equals.
		Intent data = getIntent();
		String name = data.getStringExtra("name");//获取数据
		// getStringExtra returns null when the extra is missing; cgid is passed on unchanged to
		// the loaders and to every retry.
		cgid = data.getStringExtra("cgid");//获取传来参数，壁纸分类ID
		//获取Activity控件			
		text = (TextView)findViewById(R.id.select_textView1);
		button = (Button)findViewById(R.id.select_button1);
		tab1 = (Button)findViewById(R.id.select_tab1);
		tab2 = (Button)findViewById(R.id.select_tab2);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		
		text.setText(name);//设置标题
		viewpagerInit();//初始化底部框架ViewPager
		
		// Only the first tab gets a localized label here; tab2 keeps whatever text the layout
		// gives it.
		String tab = null;
		if(Pub.SYSTEM_LANGUAGE.equals("ko")){
			tab = getResources().getString(R.string.K_new);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh")){
			tab = getResources().getString(R.string.Z_new);
		}else{
			tab = getResources().getString(R.string.E_new);
		}
		tab1.setText(tab);
		
		//button返回
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		
		showAd();
	}

	private void viewpagerInit(){//初始化底部框架ViewPager
		// Each adapter is built over the same list object that is later handed to its loader, so
		// notifyDataSetChanged in the handler shows whatever that loader has put into the list.
		adapter1 = new SelectGridViewAdapter(this,list1);
		adapter2 = new SelectGridViewAdapter(this,list2);
		
		// Page index 0 is the newest grid and index 1 is the download grid; tabSel and onClick
		// rely on this order.
		for(int i=0;i<2;i++){//数量为2
			GridView gridview = new GridView(this);//创建了两个GridView，以便加载
			gridview.setHorizontalSpacing((int)getResources().getDimension(R.dimen.horizontalSpacing));
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉系统默认点击Item样式
			gridview.setNumColumns(3);//列数为3
			gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);//GridView拉升模式
			gridview.setVerticalSpacing((int)getResources().getDimension(R.dimen.horizontalSpacing));
			if(i==0){//加载最新
				gridview.setAdapter(adapter1);
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
						Intent intent = new Intent(SelectActivity.this,DownActivity.class);
						// pos indexes list1, the list behind adapter1, and the item's name, tags,
						// download count and id are sent to DownActivity as extras.
						ListInfo info = list1.get(pos);
						intent.putExtra("name", info.getName());
						intent.putExtra("tags", info.getTags());
						intent.putExtra("downNum", info.getDownNum());
						intent.putExtra("id", info.getId());
						startActivity(intent);
					}
					
				});
			}else if(i==1){//加载下载榜单
				gridview.setAdapter(adapter2);
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
						Intent intent = new Intent(SelectActivity.this,DownActivity.class);
						ListInfo info = list2.get(pos);
						intent.putExtra("name", info.getName());
						intent.putExtra("tags", info.getTags());
						intent.putExtra("downNum", info.getDownNum());
						intent.putExtra("id", info.getId());
						startActivity(intent);
					}
					
				});
			}
			pageList.add(gridview);
		}
		
		// The pager reuses the two prebuilt GridViews instead of creating pages. instantiateItem
		// attaches the view and returns it as its own key, which is why isViewFromObject can
		// compare by identity.
		viewpager.setAdapter(new PagerAdapter(){

			@Override
			public void destroyItem(ViewGroup container, int position,Object object) {
				container.removeView(pageList.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageList.get(position));
				return pageList.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pageList.size();
			}
		});
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);
		// Styles the tabs for page 0 directly, so the first tab looks selected from the start.
		tabSel(0);
		//线程
		SelectGetLatestDataThread.startSelectGetLatestDataThread(this,handler,list1,cgid);
		// The loaders start only after adapter1 and adapter2 exist, because their OK messages call
		// notifyDataSetChanged on those adapters.
		SelectGetDownDataThread.startSelectGetDownDataThread(this,handler,list2,cgid);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {//pager滚动状态改变时调用
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//pager滚动时回调
		
	}
	
	@Override
	public void onPageSelected(int pos) {//选中某个Pager时同步选项卡
		// Keeps the tab styling in step when the user swipes between pages.
		tabSel(pos);
	}
	
	/**
	 * Highlights one tab and dims the other through background and text color; any value other
	 * than 0 or 1 changes nothing.
	 */
	public void tabSel(int select){
		switch(select){
		case 0:
			tab1.setBackgroundResource(R.drawable.selecttab1_02);
			tab2.setBackgroundResource(R.drawable.selecttab_02);
			tab1.setTextColor(getResources().getColor(R.color.tabtextselect));
			tab2.setTextColor(getResources().getColor(R.color.tabtextnoselect));
			break;
		case 1:
			tab2.setBackgroundResource(R.drawable.selecttab2_03);
			tab1.setBackgroundResource(R.drawable.selecttab_02);
			tab2.setTextColor(getResources().getColor(R.color.tabtextselect));
			tab1.setTextColor(getResources().getColor(R.color.tabtextnoselect));
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_tab1:
			// Calls tabSel itself as well as switching the page, so the styling is set even when
			// the pager is already on that page.
			viewpager.setCurrentItem(0);
			tabSel(0);
			break;
		case R.id.select_tab2:
			viewpager.setCurrentItem(1);
			tabSel(1);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the banner created in showAd before the activity is torn down.
		if (adb != null) {
			adb.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the FileCache every time the activity stops, so items from the cache must be
		// fetched again after the user returns.
		FileCache fc = new FileCache(this);
		fc.clear();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
        // This call will finish your easyTracker session.
        easyTracker.activityStop(this);
	}
	 private com.google.ads.AdView adb;
	    private InterstitialAd interstitial;
	    /**
	     * Starts true. onReceiveAd sets it to false only for the interstitial, while
	     * onFailedToReceiveAd sets it to true for either ad.
	     */
	    private boolean adIsFailed = true;

	    /**
	     * Builds a new interstitial for the given ad unit id, requests an ad and registers this
	     * activity for its callbacks.
	     */
	    private void InitInterstitialAd(String id_ads) {
			interstitial = null;
			interstitial = new InterstitialAd(this, id_ads);
			AdRequest iar = new AdRequest();
			interstitial.loadAd(iar);
			interstitial.setAdListener(this);
		}
		
		/**
		 * Uses the same ad_code id for the banner and the interstitial, adds the banner to the
		 * vere_ad layout and then requests its first ad.
		 */
		public void showAd() {
			String id_ads = this.getResources().getString(R.string.ad_code);
			LinearLayout linear = (LinearLayout) findViewById(R.id.vere_ad);
			adb = new AdView(this, AdSize.BANNER, id_ads);
			InitInterstitialAd(id_ads);
			linear.addView(adb);
			adb.loadAd(new AdRequest());
		}

		@Override
		public void onDismissScreen(Ad ad) {
			//关闭
			finish();
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			adIsFailed = true;
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
			// Compares by identity, so an ad received by the banner leaves adIsFailed unchanged.
			if (ad == interstitial) {
				adIsFailed = false;
			}
		}

}
