/*
 * Shows one wallpaper with buttons to set it as the wallpaper, save it under Pub.SAVE_PATH and add
 * it to the collection database. onCreate takes either a url, name and tags from the Intent, or
 * only an id, in which case a GetImageInfoThread looks up the details. The main-thread handler
 * then receives the result. Both paths first look for an already saved name_tags.jpg and decode it
 * instead of loading it over the network. Each button listener is attached only once the data that
 * button needs is in place. A banner and an interstitial ad are loaded at startup.
 */
package com.mileno.christian_wallpaper_hd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.db.CollectDB;
import com.mileno.christian_wallpaper_hd.pub.FileCache;
import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.thread.GetImageInfoThread;
import com.mileno.christian_wallpaper_hd.thread.UpDataNumThread;
import com.mileno.christian_wallpaper_hd.view.DownButtonView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Implements OnClickListener for the three DownButtonViews and AdListener, which is registered on
 * the interstitial.
 */
public class DownActivity extends Activity implements View.OnClickListener,
		AdListener {

	/**
	 * Message code whose obj is the loaded Bitmap; handling it is the only place the save button
	 * gets its listener.
	 */
	public static final int SETONCLICK = 500;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case Pub.RESULT_OK:
				// The lookup by id succeeded, so the row hidden on the Intent path is shown here.
				rela.setVisibility(View.VISIBLE);
				ListInfo listinfo = (ListInfo) msg.obj;
				// Fills the same fields the Intent path fills, so saving and collecting behave the
				// same on both paths.
				imageUrl = listinfo.getUrl();
				name = listinfo.getName();
				tags = listinfo.getTags();
				downNum = listinfo.getDownNum();
				url = imageUrl;
				text2.setText(downNum);
				File file = new File(Pub.SAVE_PATH + "/" + name + "_" + tags
						+ ".jpg");
				// isInsideDir rejects a name or tags whose canonical path leaves SAVE_PATH, for
				// example tags containing "../".
				if (file.exists() && isInsideDir(new File(Pub.SAVE_PATH), file)) {
					// 如果存在就直接显示
					bitmap = BitmapFactory.decodeFile(file.getPath());
					image.setImageBitmap(bitmap);
					progress.setVisibility(View.GONE);
					image.setVisibility(View.VISIBLE);
				} else {
					imageloader.DisplayImage3(imageUrl, image, handler);
				}
				button1.setOnClickListener(DownActivity.this);
				// A count of 0 means this id is not collected yet, and only then does the collect
				// button become clickable.
				if (collectDB.getImageCount(id) == 0) {
					button3.changeIsColl(false);
					button3.setOnClickListener(DownActivity.this);
				} else {
					button3.changeIsColl(true);
				}
				break;

			case Pub.THREAD_START:
				progress.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				break;

			// The lookup failed; both spinner and image are hidden and the user is asked whether
			// to retry.
			case Pub.RESULT_NO:
				progress.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				// 点击重试
				showAlertDialog();
				break;

			// saveImage needs this bitmap, so button2 is enabled only now; the bitmap is recycled
			// in onDestroy.
			case SETONCLICK:
				button2.setOnClickListener(DownActivity.this);
				bitmap = (Bitmap) msg.obj;
				progress.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				break;

			}
		}
	};

	/**
	 * Picks the ko, zh or E_ strings by Pub.SYSTEM_LANGUAGE; the negative button only dismisses
	 * the dialog.
	 */
	public void showAlertDialog() {
		String title;
		String message;
		String sure;
		String cancel;
		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			title = getResources().getString(R.string.K_connection_fail);
			message = getResources().getString(
					R.string.K_whether_to_try_to_reconnect);
			sure = getResources().getString(R.string.K_yes);
			cancel = getResources().getString(R.string.K_no);
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			title = getResources().getString(R.string.Z_connection_fail);
			message = getResources().getString(
					R.string.Z_whether_to_try_to_reconnect);
			sure = getResources().getString(R.string.Z_yes);
			cancel = getResources().getString(R.string.Z_no);
		} else {
			title = getResources().getString(R.string.E_connection_fail);
			message = getResources().getString(
					R.string.E_whether_to_try_to_reconnect);
			sure = getResources().getString(R.string.E_yes);
			cancel = getResources().getString(R.string.E_no);
		}

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Detaches all three listeners so no button acts on stale data
								// until the new lookup's results attach them again.
								button1.setOnClickListener(null);
								button2.setOnClickListener(null);
								button3.setOnClickListener(null);
								getImageInfoThread = new GetImageInfoThread(
										DownActivity.this, handler, id);
								getImageInfoThread.start();
							}
						}).setNegativeButton(cancel, null).show();
	}

	private ProgressBar progress;
	private TextView text1, text2;
	private DownButtonView button1;
	private DownButtonView button2;
	private CollectDB collectDB;
	private DownButtonView button3;
	private ImageView image;
	private ImageLoader imageloader;
	private RelativeLayout rela;
	// 得到imageurl
	private GetImageInfoThread getImageInfoThread;
	// 得到从前个页面传过来的imageurl,name
	public static String name, tags, url;
	private Bitmap bitmap;
	/**
	 * id is the key used for the lookup thread, the collection database and the download counter.
	 */
	public String imageUrl, id;
	// 下载次数
	public String downNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);

		// Refreshed on each creation because the language branches below and in the retry dialog
		// read it.
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		// 接收传递过来的值，包括原始图片的imageurl，name，tags，收藏的唯一标志id
		Intent intent = this.getIntent();
		// A missing url extra selects the lookup-by-id path below.
		id = intent.getStringExtra("id");
		imageUrl = intent.getStringExtra("url");

		imageloader = new ImageLoader(this);
		collectDB = new CollectDB(this);

		progress = (ProgressBar) findViewById(R.id.progressBar1);
		rela = (RelativeLayout) findViewById(R.id.downButton_rela);
		image = (ImageView) findViewById(R.id.downButton_imageView1);
		button1 = (DownButtonView) findViewById(R.id.downButtonView1);
		button2 = (DownButtonView) findViewById(R.id.downButtonView2);
		button3 = (DownButtonView) findViewById(R.id.downButtonView3);
		text1 = (TextView) findViewById(R.id.downButton_textView1);
		text2 = (TextView) findViewById(R.id.downButton_textView2);

		button1.onButton(1);
		button2.onButton(2);
		button3.onButton(3);

		if (Pub.SYSTEM_LANGUAGE.equals("ko")) {
			text1.setText(getResources().getString(R.string.K_downloaded));
		} else if (Pub.SYSTEM_LANGUAGE.equals("zh")) {
			text1.setText(getResources().getString(R.string.Z_downloaded));
		} else {
			text1.setText(getResources().getString(R.string.E_downloaded));
		}

		// 不为NULL时,从接受内容获得imageurl，name，tags，否则从网络上获取对应的图片
		if (imageUrl != null) {
			rela.setVisibility(View.GONE);
			url = imageUrl;
			name = intent.getStringExtra("name");
			tags = intent.getStringExtra("tags");

			// 如果本地已经存在，则直接显示该图片
			File file = new File(Pub.SAVE_PATH + "/" + name + "_" + tags
					+ ".jpg");
			// Setting the wallpaper needs no bitmap here, so this button is enabled at once.
			button1.setOnClickListener(this);
			if (file.exists() && isInsideDir(new File(Pub.SAVE_PATH), file)) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				image.setImageBitmap(bitmap);
				progress.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
			} else {
				imageloader.DisplayImage3(imageUrl, image, handler);
			}
			// Marked as collected with no listener, so the collect button does nothing on this
			// path.
			button3.changeIsColl(true);

		} else {
			// 找到收藏对应的imageurl,name,tags
			getImageInfoThread = new GetImageInfoThread(DownActivity.this,
					handler, id);
			// Everything else on this path waits for the handler's RESULT_OK case.
			getImageInfoThread.start();
		}
		showAd();
	}

	/**
	 * 保存图片
	 */
	private void saveImage() {
		// 更新数据库下载的值
		new UpDataNumThread(id);
		// Creates SAVE_PATH on first use; if mkdirs fails, the exists check below leads to the
		// save-fail toast.
		File file = new File(Pub.SAVE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File target = new File(file.getPath() + "/" + name + "_" + tags
				+ ".jpg");
		// Needs a decoded bitmap and a target inside SAVE_PATH; otherwise only "save fail" is
		// shown.
		if (file.exists() && bitmap != null && isInsideDir(file, target)) {
			int index = imageUrl.lastIndexOf("/");
			imageUrl = imageUrl.substring(index + 1, imageUrl.length());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file.getPath() + "/" + name + "_"
						+ tags + ".jpg");
				// Re-encodes the decoded bitmap as JPEG at quality 85 instead of copying the
				// downloaded bytes.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

				out.flush();
				// A media-scanner broadcast makes the new file visible to gallery apps.
				scanPhotos(file.getPath() + "/" + name + "_" + tags + ".jpg",
						this);
				Toast.makeText(this,
						"save path:" + file.getPath() + "/" + name + "_" + tags
								+ ".jpg", Toast.LENGTH_SHORT).show();
				// Passes Pub.ADD_DOWN_NUM followed by the id to the image loader with no target.
				imageloader.getBitmapFromThread(Pub.ADD_DOWN_NUM + id, null);
			} catch (Exception e) {
				Toast.makeText(this, "save fail", Toast.LENGTH_SHORT).show();
			} finally {
				// The stream is closed even after a failed write, and a failure while closing is
				// ignored.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			Toast.makeText(this, "save fail", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Appends a separator before the prefix test so /sdcard/pics does not match
	 * /sdcard/pics2/a.jpg; canonical paths resolve "..", so /sdcard/pics/../a.jpg becomes
	 * /sdcard/a.jpg and fails. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static url so it does not outlive this screen, then recycles the bitmap,
		// which must not be drawn after that.
		super.onDestroy();
		if (adb != null) {
			adb.destroy();
		}
		url = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downButtonView1:
			// No extras are put on this Intent; it only carries ACTION_SET_WALLPAPER.
			Intent intent = new Intent(DownActivity.this,
					TailorActivity.class);
			intent.setAction(Intent.ACTION_SET_WALLPAPER);
			startActivity(intent);
			break;
		case R.id.downButtonView2:
			// 下载
			saveImage();
			// 同时收藏
			ListInfo infotemp = new ListInfo();
			infotemp.setDownNum(downNum);
			infotemp.setId(id);
			infotemp.setName(name);
			infotemp.setTags(tags);
			infotemp.setUrl(url);
			collectDB.addContact(infotemp);
			if (collectDB.getImageCount(id) != 0) {
				button3.changeIsColl(true);
				button3.setOnClickListener(DownActivity.this);
			}
			break;
		case R.id.downButtonView3:

			// Adds the current fields as a collection entry; a nonzero count afterwards marks the
			// button as collected.
			ListInfo info = new ListInfo();
			info.setDownNum(downNum);
			info.setId(id);
			info.setName(name);
			info.setTags(tags);
			info.setUrl(url);
			collectDB.addContact(info);
			if (collectDB.getImageCount(id) != 0) {
				button3.changeIsColl(true);
				button3.setOnClickListener(DownActivity.this);
			}
			break;
		}
	}

	// 系统扫描照片
	public static void scanPhotos(String filePath, Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		// The file cache is cleared each time the activity stops, not only when it is destroyed.
		super.onStop();
		// 清除缓存
		new FileCache(this).clear();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private InterstitialAd interstitial;

	/**
	 * Each call replaces the previous interstitial; the listener is set after loadAd has been
	 * requested.
	 */
	private void InitInterstitialAd(String code) {
		interstitial = null;
		interstitial = new InterstitialAd(this, code);

		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(DownActivity.this);
	}

	private boolean adIsFailed = true;
	private AdView adb;

	/**
	 * The banner and the interstitial share the ad_code string; the banner is destroyed in
	 * onDestroy.
	 */
	public void showAd() {
		// Create the adView
		String code = getResources().getString(R.string.ad_code);
		LinearLayout linear = (LinearLayout) findViewById(R.id.vere_ad);
		adb = new AdView(this, AdSize.BANNER, code);

		// initialize the full screen interstitial
		InitInterstitialAd(code);

		// Add the AdView to the view hierarchy.
		linear.addView(adb);

		// Create an ad request.
		AdRequest adRequest = new AdRequest();

		// Start loading the ad in the background.
		adb.loadAd(adRequest);
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		this.finish();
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
	public void onReceiveAd(Ad ad) {
		// Only the interstitial's arrival clears adIsFailed.
		if (ad == interstitial) {
			adIsFailed = false;
		}
	}
}
