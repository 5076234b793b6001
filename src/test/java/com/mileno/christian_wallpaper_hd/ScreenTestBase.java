package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.mileno.christian_wallpaper_hd.pub.Pub;

import com.sun.net.httpserver.HttpServer;

import server.WallpaperApiServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Each test gets a fresh wallpaper API stand-in, reached as the app's HTTP proxy.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	private HttpServer server;
	private HttpServer cutOff;

	@Before
	public void startApi() throws IOException {
		// Robolectric's native graphics set up their JNI references the first time a file is decoded, and the image
		// loader's threads doing that at once can hang or abort the JVM: the main thread decodes a file first
		BitmapFactory.decodeFile("stubs/server/wallpapers.tsv");
		// Port 0 lets the system pick a free port.
		server = WallpaperApiServer.start(0, "stubs/server/wallpapers.tsv");
		// HttpURLConnection sends every http request through this proxy, whatever its host; apiUp
		// sets the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		apiUp();
		// Pub.SAVE_PATH outlives a test: no saved wallpaper is carried over
		File[] saved = new File(Pub.SAVE_PATH).listFiles();
		for (File f : saved == null ? new File[0] : saved) {
			f.delete();
		}
	}

	@After
	public void stopApi() throws InterruptedException {
		// Joined before the server stops, so no app thread is still mid-request when the next test
		// starts.
		joinAppThreads();
		server.stop(0);
		if (cutOff != null) {
			cutOff.stop(0);
		}
		// These statics outlive a test in the same JVM; cleared so no test sees another's screen.
		MainActivity.instance = null;
		CategoryActivity.instance = null;
		CollectActivity.instance = null;
		Search1Activity.instance = null;
		SearchresultActivity.instance = null;
	}

	// waits for the app's own threads to end
	protected static void joinAppThreads() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads of app classes, such as ImageLoader's anonymous Thread; the executor's
			// plain threads are not joined.
			if (t.getClass().getName().startsWith("com.mileno")) {
				// At most 20 s for each thread.
				t.join(20000);
			}
		}
	}

	protected void apiUp() {
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	// points the app at a port where nothing answers
	protected void apiDown() throws IOException {
		// Closed when the block ends, so nothing listens on that port and connections are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	// points the app at a server whose every answer breaks off after its first bytes
	protected void apiCutsOff() throws IOException {
		cutOff = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cutOff.createContext("/", exchange -> {
			// Length 0 means a chunked body. The exception ends the exchange before the last
			// chunk, so the client gets 512 bytes and then an error.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[512]);
			exchange.getResponseBody().flush();
			throw new IOException("cut off");
		});
		cutOff.start();
		System.setProperty("http.proxyPort", String.valueOf(cutOff.getAddress().getPort()));
	}

	// runs the main looper until the condition holds, while the app's threads work
	protected static void waitFor(BooleanSupplier condition) {
		// 20 s in all before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs posted and delayed main-thread work for 50 ms of looper time before each check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Real time for the background threads to get on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	// the download count that the API gives for a wallpaper now
	protected static int downhit(String id) {
		// Goes through the same proxy properties, so it asks whichever server http.proxyPort names
		// now.
		try (InputStream in = new URL(Pub.IMAGE_INFO_URL + id).openStream()) {
			String text = new String(in.readAllBytes(), "utf-8");
			return new JSONObject(text).getJSONObject("result").getInt("bd_downhit");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// the wallpaper screen of a wallpaper, opened as a grid item opens it, with its picture shown
	protected static DownActivity openWallpaper(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownActivity.class).putExtra("id", id);
		DownActivity activity = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
		// A visible picture view means the picture has loaded.
		waitFor(() -> activity.findViewById(R.id.downButton_imageView1).getVisibility() == View.VISIBLE);
		return activity;
	}
}
