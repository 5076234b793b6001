package com.mileno.christian_wallpaper_hd.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.mileno.christian_wallpaper_hd.DownActivity;
import com.mileno.christian_wallpaper_hd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// loads pictures into ImageViews: from memory, else from the FileCache, else from the network
public class ImageLoader {
	// the longest side of a full picture shown small (the collection grid)
	private static final int SMALL_SIZE = 200;
	// decoded pictures, up to an eighth of the heap: the least recently used go first
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// Sizes are in bytes, like the limit. A 480x800 ARGB_8888 picture has 1920 row bytes,
			// so it counts 1,536,000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	// the latest url of each ImageView, so a reused grid cell shows only that one
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private FileCache fileCache;
	/**
	 * Static, so every ImageLoader shares these three threads.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	// grid thumbnails
	public void DisplayImage(String url, ImageView imageView) {
		display(url, imageView, 0, null);
	}

	// a full picture shown small
	public void DisplayImage2(String url, ImageView imageView) {
		display(url, imageView, SMALL_SIZE, null);
	}

	// the wallpaper screen's picture: then DownActivity.SETONCLICK with the Bitmap, or Pub.RESULT_NO
	public void DisplayImage3(String url, ImageView imageView, Handler handler) {
		display(url, imageView, 0, handler);
	}

	// fetches the picture on a thread of its own; Pub.RESULT_OK with the Bitmap, or Pub.RESULT_NO
	public void getBitmapFromThread(final String url, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// Size 0 decodes the picture whole.
				Bitmap bitmap = getBitmap(url, 0);
				if (handler == null) {
					return;
				}
				if (bitmap != null) {
					handler.sendMessage(Message.obtain(handler, Pub.RESULT_OK, bitmap));
				} else {
					handler.sendEmptyMessage(Pub.RESULT_NO);
				}
			}
		}.start();
	}

	private void display(final String url, final ImageView imageView, final int size, final Handler handler) {
		// Recorded before any early return, so that a pending load for an older url finds it stale
		// in show.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			show(url, imageView, bitmap, handler);
			return;
		}
		// The placeholder stays when the load fails.
		imageView.setImageResource(R.drawable.no_image);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, size);
				if (bitmap != null) {
					// The key is the url alone, so a picture decoded small is what later requests
					// for that url get, at any size. Failures are not kept and are tried again.
					memoryCache.put(url, bitmap);
				}
				// ImageViews and the handler are touched only on the main thread.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						show(url, imageView, bitmap, handler);
					}
				});
			}
		});
	}

	private void show(String url, ImageView imageView, Bitmap bitmap, Handler handler) {
		// A newer url for this view won, and the handler gets no message either.
		if (!url.equals(imageViews.get(imageView))) {
			return;
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (handler != null) {
			if (bitmap != null) {
				handler.sendMessage(Message.obtain(handler, DownActivity.SETONCLICK, bitmap));
			} else {
				handler.sendEmptyMessage(Pub.RESULT_NO);
			}
		}
	}

	private Bitmap getBitmap(String url, int size) {
		File f = fileCache.getFile(url);
		// The cached file holds the downloaded bytes, so any size can be decoded from it without
		// the network.
		Bitmap bitmap = decodeFile(f, size);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 s to connect, and 30 s for each read.
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			os = new FileOutputStream(f);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
			os.close();
			is.close();
			// A written file that does not decode stays cached and gives null again next time.
			return decodeFile(f, size);
		} catch (Exception e) {
			// broken off: no partial file stays in the cache
			f.delete();
			return null;
		} finally {
			// disconnect releases the network stream; the file stream is closed here
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// decodes the file, scaled down by powers of two until its longest side is near size (0: whole)
	private Bitmap decodeFile(File f, int size) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// Only outWidth and outHeight are filled. They are -1 for an undecodable file, which
		// leaves scale at 1.
		BitmapFactory.decodeFile(f.getPath(), o);
		int scale = 1;
		// Halves while the next halving still reaches size. A 480x800 picture with size 200 gives
		// 800/2=400, then 800/4=200, then 800/8=100 stops, so scale is 4 and the result is
		// 120x200. Size 0 never loops.
		while (size > 0 && Math.max(o.outWidth, o.outHeight) / (scale * 2) >= size) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}
}
