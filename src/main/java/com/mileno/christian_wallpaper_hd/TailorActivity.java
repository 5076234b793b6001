/*
 * Lets the user crop and fit a downloaded picture as the device wallpaper, with a banner ad and an
 * interstitial ad on the screen. onCreate accepts only an ACTION_SET_WALLPAPER intent while
 * DownActivity.url is set, otherwise it hands over to MainActivity. In the accepted case showAd
 * loads the banner, and each banner result that arrives while no TailorView exists starts
 * GetImageThread. That thread decodes a cached file or asks ImageLoader for the picture, and the
 * handler turns the result into a TailorView inside tailor_lin. The four mode buttons set
 * tailorMode, and the save button shows a progress dialog whose onShow runs settingWallpaper on
 * the view's cropped bitmap and then finishes.
 */
package com.mileno.christian_wallpaper_hd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.mileno.christian_wallpaper_hd.pub.ImageLoader;
import com.mileno.christian_wallpaper_hd.pub.Pub;
import com.mileno.christian_wallpaper_hd.view.TailorButtonView;
import com.mileno.christian_wallpaper_hd.view.TailorView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

@SuppressLint("NewApi")
public class TailorActivity extends Activity implements View.OnClickListener,
		AdListener {
	/**
	 * Built once, when the class loads, from the external storage root; settingWallpaper creates
	 * this directory when it is missing.
	 */
	public static String APPROOTFILE = Environment
			.getExternalStorageDirectory().getPath()
			+ "/Christian_Wallpaper_HD/Wallpaper/";

    private InterstitialAd interstitial;
	private TailorView my;
	private TailorButtonView button1, button2, button3, button4;
	private Button button5, button6;
	/**
	 * Selected fit: 1 and 3 scale to the screen and pad to a square, 4 fits against the screen
	 * height, and 2 leaves the cropped bitmap as it is. onCreate starts it at 1.
	 */
	private int tailorMode;
	/**
	 * Source picture for the TailorView. GetImageThread sets it from the cached file, or the
	 * handler sets it from a message, and onDestroy recycles it.
	 */
	private Bitmap bitmap;

	private ProgressDialog loagindDialog;

	/**
	 * Runs on the main thread and receives results from GetImageThread and ImageLoader. Case 0
	 * means the thread has already stored the decoded file in bitmap, Pub.RESULT_OK carries the
	 * bitmap in msg.obj, and Pub.RESULT_NO offers a retry. Each success replaces whatever
	 * tailor_lin holds with a new TailorView that fills it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (bitmap != null) {
					my = new TailorView(TailorActivity.this,bitmap);
					LinearLayout lin =(LinearLayout) findViewById(R.id.tailor_lin);
					lin.removeAllViews();
					lin.addView(my, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				break;
			case Pub.RESULT_OK:
				bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					my = new TailorView(TailorActivity.this,bitmap);
					LinearLayout lin =(LinearLayout) findViewById(R.id.tailor_lin);
					lin.removeAllViews();
					lin.addView(my, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				break;
			case Pub.RESULT_NO:
				showAlertDialog();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tailor);

		
		// Stored globally. This class picks Korean, Chinese or English string resources by
		// comparing it with "ko" and "zh", and any other language falls to English.
		Pub.SYSTEM_LANGUAGE = Locale.getDefault().getLanguage();

		Intent i = this.getIntent(); // 意图
		String action = i.getAction(); // 动作
		button5 = (Button) findViewById(R.id.tailor_button5);
		button6 = (Button) findViewById(R.id.tailor_button6);
		button1 = (TailorButtonView) findViewById(R.id.tailorButtonView1);
		button2 = (TailorButtonView) findViewById(R.id.tailorButtonView2);
		button3 = (TailorButtonView) findViewById(R.id.tailorButtonView3);
		button4 = (TailorButtonView) findViewById(R.id.tailorButtonView4);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		// Mode 1 is the default, so its button starts highlighted and the other three start
		// normal.
		tailorMode = 1;
		button1.onButton(1);
		button2.norButton(2);
		button3.norButton(3);
		button4.norButton(4);

		loagindDialog = new ProgressDialog(this);
		loagindDialog.setMessage("Is set wallpaper");
		loagindDialog.setCancelable(false);
		// The wallpaper work runs in onShow, so it happens on the main thread once the dialog is
		// visible. The activity then finishes whether or not a TailorView existed.
		loagindDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (my != null) {
					settingWallpaper(my.tailorBitmap());
				}
				dialog.cancel();
				finish();
			}
		});

		// Without both the set-wallpaper action and a picture URL there is nothing to crop, so the
		// activity opens MainActivity and closes. The rest of onCreate still runs in either case.
		if (Intent.ACTION_SET_WALLPAPER.equals(action) && DownActivity.url != null) {
			
			showAd();
	
		} else {
			Intent in = new Intent(this, MainActivity.class);
			startActivity(in);
			this.finish();
		}

		String name;
		if(Pub.SYSTEM_LANGUAGE.equals("ko"))
		{
			name=this.getResources().getString(R.string.K_tailorbottom1);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh"))
		{
			name=this.getResources().getString(R.string.Z_tailorbottom1);
		}else 
		{
			name=this.getResources().getString(R.string.E_tailorbottom1);
		}
		button5.setText(name);
		
		if(Pub.SYSTEM_LANGUAGE.equals("ko"))
		{
			name=this.getResources().getString(R.string.K_tailorbottom2);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh"))
		{
			name=this.getResources().getString(R.string.Z_tailorbottom2);
		}else 
		{
			name=this.getResources().getString(R.string.E_tailorbottom2);
		}
		button6.setText(name);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adb exists only if showAd ran, hence the null check.
		if(adb!=null)
		{
			adb.destroy();
		}
		if(bitmap!=null&&!bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap = null;
		}
	}



	/**
	 * Shown when the picture load reports Pub.RESULT_NO. Yes starts a new GetImageThread on the
	 * same URL, and No just closes the dialog.
	 */
	public void showAlertDialog() {
		String title,message,positiveButton,negativeButton;
		if(Pub.SYSTEM_LANGUAGE.equals("ko"))
		{
			title= this.getResources().getString(R.string.K_connection_fail);
			message=this.getResources().getString(R.string.K_whether_to_try_to_reconnect);
			positiveButton=this.getResources().getString(R.string.K_yes);
			negativeButton=this.getResources().getString(R.string.K_no);
		}else if(Pub.SYSTEM_LANGUAGE.equals("zh"))
		{
			title= this.getResources().getString(R.string.Z_connection_fail);
			message=this.getResources().getString(R.string.Z_whether_to_try_to_reconnect);
			positiveButton=this.getResources().getString(R.string.Z_yes);
			negativeButton=this.getResources().getString(R.string.Z_no);
		}else 
		{
			title= this.getResources().getString(R.string.E_connection_fail);
			message=this.getResources().getString(R.string.E_whether_to_try_to_reconnect);
			positiveButton=this.getResources().getString(R.string.E_yes);
			negativeButton=this.getResources().getString(R.string.E_no);
		}
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButton,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new GetImageThread(DownActivity.url).start();
							}
						}).setNegativeButton(negativeButton, null).show();
	}

	/**
	 * Both overrides keep the platform behaviour and add a toast, which appears only when
	 * settingWallpaper's call returns without an exception.
	 */
	@Override
	public void setWallpaper(InputStream data) throws IOException {
		super.setWallpaper(data);
		Toast.makeText(TailorActivity.this, "setting ok", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setWallpaper(Bitmap bitmap)
			throws IOException {
		super.setWallpaper(bitmap);
		Toast.makeText(TailorActivity.this, "setting ok", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Broadcasts a media scanner request for the file at filePath so the scanner indexes it.
	 */
	public static void scanPhotos(String filePath, Context context)
	{
	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	Uri uri = Uri.fromFile(new File(filePath));
	intent.setData(uri);
	context.sendBroadcast(intent);
	}
	
	
	/**
	 * Loads the picture off the main thread. A file under Pub.SAVE_PATH named from
	 * DownActivity.name and tags takes priority over the network; otherwise ImageLoader gets the
	 * URL and the handler to report to.
	 */
	class GetImageThread extends Thread {
		String dataString;

		GetImageThread(String url) {
			dataString = url;
		}

		@Override
		public void run() {
			File file = new File(Pub.SAVE_PATH+"/"+DownActivity.name+"_"+DownActivity.tags+".jpg");
			if (file.exists()) {
				// The field is written here on the worker thread, and the handler reads it only
				// after message 0 arrives.
				bitmap = BitmapFactory.decodeFile(file.getPath());
				handler.sendEmptyMessage(0);
			} else {
				ImageLoader loader = new ImageLoader(TailorActivity.this);
				loader.getBitmapFromThread(dataString, handler);
			}
		}

	}

	/**
	 * Scales the cropped bitmap for the selected mode and applies it as wallpaper. Any exception
	 * is swallowed, so a failure shows no toast and the activity still finishes.
	 */
	private void settingWallpaper(Bitmap bitmap) {
		File file = new File(APPROOTFILE);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			// The current wallpaper drawable is read only for the log line.
			Drawable db = wallpaperManager.getDrawable();
			Log.d("zpf","intrinsicWidth:"+db.getIntrinsicWidth()+" intrinsicHeight:"+db.getIntrinsicHeight()+
					" minimumWidth:"+db.getMinimumWidth()+" minimumHeight:"+db.getMinimumHeight());

			WindowManager wm = this.getWindowManager();
			int desiredMinimumWidth = wm.getDefaultDisplay().getWidth();
			int desiredMinimumHeight = wm.getDefaultDisplay().getHeight();
			
			
			if(tailorMode==1||tailorMode==3)
			{
				bitmap = zoomImg(bitmap, desiredMinimumWidth,desiredMinimumHeight);
			}else if(tailorMode==4)
			{
				bitmap = zoomImg(bitmap, desiredMinimumHeight);
			}
			this.setWallpaper(bitmap);
		} catch (Exception e) {
		} finally {
			// Because the parameter is reassigned, this recycles the scaled bitmap in modes 1, 3
			// and 4, and the cropped input in mode 2.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Builds a yellow, 5 px, anti-aliased stroke paint. Its only use is as the paint for
	 * drawBitmap in zoomImg.
	 */
	private Paint getPaint() {
		Paint mPaint = new Paint();
		mPaint.setColor(Color.YELLOW);//画笔颜色
		mPaint.setStyle(Paint.Style.STROKE);//空心矩形
		mPaint.setStrokeWidth(5);
		mPaint.setAntiAlias(true);
		return mPaint;
	}
	
	/**
	 * Stretches bm to exactly newWidth by newHeight without keeping its ratio, then centers it
	 * horizontally on a square whose side is newHeight. On a 480x800 portrait screen the picture
	 * becomes 480x800 and is drawn at x = 160 on an 800x800 canvas, which leaves clear bands on
	 * both sides. On an 800x480 screen the offset is -160, so the sides are cut off.
	 */
	private Bitmap zoomImg(Bitmap bm,int newWidth,int newHeight){
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth =1.0f;
		float scaleHeight =1.0f;
		scaleWidth = ((float) newWidth) / width;
		scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		
		Bitmap bmp=Bitmap.createBitmap(newHeight,newHeight,Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(bmp);
		c.drawBitmap(newbm, (newHeight-newWidth)/2, 0, getPaint());
		c.save(Canvas.ALL_SAVE_FLAG);
		c.restore();
		try {
			// Blocks the calling thread for 200 ms. When reached from the dialog's onShow, that is
			// the main thread.
			Thread.sleep(200);
		} catch (InterruptedException e1) {
		}
		return bmp;
	}
	
	/**
	 * Fits against one edge length, newD, which is the screen height. For a picture no wider than
	 * newD, a portrait picture has only its width stretched to newD (400x600 with newD 800 becomes
	 * 800x600). A landscape or square picture scales uniformly by the height factor (600x400
	 * becomes 1200x800). A wider picture is stretched to newD by newD (1000x1500 becomes 800x800).
	 */
	private Bitmap zoomImg(Bitmap bm,int newD){
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth =1.0f;
		float scaleHeight =1.0f;
		
		scaleWidth = ((float) newD) / width;
		scaleHeight = ((float) newD) / height;
		
		if(scaleWidth>=1)//图片比屏幕小
		{
			if(width<height)//图片的宽比长小。
			{
				scaleHeight=1;
			}else
			{
				scaleWidth=scaleHeight;
			}
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}
	
	

	/**
	 * Buttons 1 to 4 act as a radio group. Each sets tailorMode, tells the TailorView, if it is
	 * loaded, how to show its crop frame, and highlights itself while resetting the others. Button
	 * 5 leaves without saving, and button 6 shows the dialog whose onShow saves.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tailorButtonView1:
			if (my != null) {
				my.changeRectstate(true);
			}
			tailorMode = 1;
			button1.onButton(1);
			button2.norButton(2);
			button3.norButton(3);
			button4.norButton(4);
			break;
		case R.id.tailorButtonView2:
			if (my != null)
				my.changeRectstate(false);
			tailorMode = 2;
			button2.onButton(2);
			button1.norButton(1);
			button3.norButton(3);
			button4.norButton(4);
			break;
		case R.id.tailorButtonView3:
			if (my != null)
				my.allRectstate();
			tailorMode = 3;
			button3.onButton(3);
			button2.norButton(2);
			button1.norButton(1);
			button4.norButton(4);
			break;
		case R.id.tailorButtonView4:
			if (my != null)
				my.allRectstate();
			tailorMode = 4;
			button4.onButton(4);
			button2.norButton(2);
			button1.norButton(1);
			button3.norButton(3);
			break;
		case R.id.tailor_button5:
			finish();
			break;
		case R.id.tailor_button6:
			if (loagindDialog != null) {
				loagindDialog.show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	    //从启动Activity的时候
        //使用Google Analytics的活动追踪
        //报告这一活动的报告
        EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	    //从停止Activity的时候
        //使用Google Analytics的活动追踪
        //报告这一活动的报告
        EasyTracker.getInstance(this).activityStop(this);
	}
	
    /**
     * Creates and requests the interstitial with the same ad unit as the banner. This activity is
     * its listener, so the activity-level ad callbacks react to the interstitial, while the banner
     * has its own listener.
     */
    private void InitInterstitialAd(String ad_vere)
    {
    	interstitial=null;
    	interstitial = new InterstitialAd(this,ad_vere);
    	AdRequest adRequest=new AdRequest();
    	interstitial.loadAd(adRequest);
    	interstitial.setAdListener(this);

    }
    private AdView adb;
    /**
     * Called from onCreate on the accepted path. The banner's listener also serves as the trigger
     * for loading the picture.
     */
    public void showAd()
    {
    	String Ad_vere=getResources().getString(R.string.ad_code);

		LinearLayout mLinerLayout = (LinearLayout) findViewById(R.id.vere_ad);
		
		adb = new AdView(this, AdSize.BANNER, Ad_vere);

        InitInterstitialAd(Ad_vere);
		
		mLinerLayout.addView(adb);

        adb.setAdListener(new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				Log.d("zpf", "onReceiveAd");
				// a refreshed banner keeps the picture and its frame
				if (my == null)
					new GetImageThread(DownActivity.url).start();
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
				Log.d("zpf", "onPresentScreen");
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
				Log.d("zpf", "onLeaveApplication");
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				Log.d("zpf", "onFailedToReceiveAd");
				// A failed banner still starts the load, so the picture appears whether or not an
				// ad arrives.
				if (my == null)
					new GetImageThread(DownActivity.url).start();
			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				Log.d("zpf", "onDismissScreen");
			}
		});

        AdRequest adRequest=new AdRequest();
        adb.loadAd(adRequest);
        
    }
    /**
     * Closing the interstitial ends the whole process, not just this activity.
     */
    @Override
	public void onDismissScreen(Ad ad) {
		this.finish();
		moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    /**
     * Starts true and becomes false only when the received ad is the interstitial;
     * onFailedToReceiveAd sets it back to true.
     */
    private boolean adIsFailed = true;
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode arg1) {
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
         if (ad == interstitial)
         {
        	 adIsFailed = false;
         }
	}
}
