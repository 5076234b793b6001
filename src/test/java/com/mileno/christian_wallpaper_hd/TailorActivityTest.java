/*
 * Robolectric tests of the frame screen TailorActivity, which shows a wallpaper's picture in a
 * frame and sets it as the system wallpaper. Four of the five tests reach it as the app does: they
 * tap button 1 on a wallpaper screen and build the activity from the intent that tap starts.
 * setAndGetWallpaper presses the set button, waits for the screen to finish, and reads the bitmap
 * stored by Robolectric's WallpaperManager shadow. The tests check the bitmap's size in two modes,
 * the fallback to the main screen, that a broken download leaves no cache file, and the reconnect
 * dialog for a missing picture.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.mileno.christian_wallpaper_hd.pub.FileCache;
import com.mileno.christian_wallpaper_hd.view.TailorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TailorActivityTest extends ScreenTestBase {

	// the frame screen as the wallpaper screen's button 1 opens it, with its picture drawn in the frame
	private static TailorActivity openFromWallpaper(String id) {
		DownActivity down = openWallpaper(id);
		down.findViewById(R.id.downButtonView1).performClick();
		// The frame screen is built from the very intent that button 1 started, so it gets the
		// extras the wallpaper screen sends.
		Intent intent = shadowOf(down).getNextStartedActivity();
		TailorActivity activity = Robolectric.buildActivity(TailorActivity.class, intent).setup().get();
		LinearLayout frame = (LinearLayout) activity.findViewById(R.id.tailor_lin);
		// The single picture view must have a width before any test reads the framed bitmap or its
		// sizes.
		waitFor(() -> frame.getChildCount() == 1 && frame.getChildAt(0).getWidth() > 0);
		return activity;
	}

	private static Bitmap setAndGetWallpaper(TailorActivity activity) {
		activity.findViewById(R.id.tailor_button6).performClick();
		// The screen finishing is taken as the sign that the wallpaper has been set, so the bitmap
		// is read only after that.
		waitFor(activity::isFinishing);
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void portraitFixedModeSetsASquareOfTheScreenHeight() {
		TailorActivity activity = openFromWallpaper("3");
		// No mode button is pressed, so this is the default mode: for a screen 800 pixels high,
		// the wallpaper must be 800 by 800.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap wallpaper = setAndGetWallpaper(activity);
		assertEquals(height, wallpaper.getWidth());
		assertEquals(height, wallpaper.getHeight());
	}

	@Test
	public void fullScreenFreeModeSetsTheWholePictureScaledToTheScreenHeight() {
		TailorActivity activity = openFromWallpaper("3");
		// Button view 4 picks full-screen free mode; only it shows the chosen colour, and button
		// view 1 turns transparent.
		activity.findViewById(R.id.tailorButtonView4).performClick();
		int chosen = activity.getResources().getColor(R.color.tailorbuttonbg_on);
		assertEquals(chosen, ((ColorDrawable) activity.findViewById(R.id.tailorButtonView4).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT,
				((ColorDrawable) activity.findViewById(R.id.tailorButtonView1).getBackground()).getColor());

		TailorView view = (TailorView) ((LinearLayout) activity.findViewById(R.id.tailor_lin)).getChildAt(0);
		// The framed height is read before setting, because the wallpaper's height must match it.
		int framedHeight = view.tailorBitmap().getHeight();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		Bitmap wallpaper = setAndGetWallpaper(activity);
		// For a screen 800 high and a framed picture 600 high, the wallpaper must be 800 wide and
		// 600 high.
		assertEquals(height, wallpaper.getWidth());
		assertEquals(framedHeight, wallpaper.getHeight());
	}

	@Test
	public void openedAnyOtherWayOpensTheMainScreen() {
		// An intent without the extras a wallpaper screen sends.
		TailorActivity activity = Robolectric.buildActivity(TailorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TailorActivity.class)).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pictureBrokenOffLeavesNoPartInTheImageCache() throws Exception {
		DownActivity down = openWallpaper("3");
		// Clearing the cache forces the frame screen to fetch the picture again; otherwise a file
		// left by the wallpaper screen would make the final check prove nothing.
		new FileCache(down).clear();
		apiCutsOff();
		down.findViewById(R.id.downButtonView1).performClick();
		TailorActivity activity = Robolectric
				.buildActivity(TailorActivity.class, shadowOf(down).getNextStartedActivity()).setup().get();
		waitFor(() -> dialog() != null);
		// The reconnect dialog marks the failure, and after it no cache file may exist for the URL
		// held in DownActivity.url, so no partial picture can be read back later.
		assertFalse(new FileCache(activity).getFile(DownActivity.url).exists());
	}

	@Test
	public void pictureThatFailsToLoadShowsTheReconnectDialogAndCancelCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownActivity.class).putExtra("id", "3")
				.putExtra("url", "http://api.wallpaper-service.example/img/image/missing.jpg");
		DownActivity down = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
		waitFor(() -> dialog() != null);
		// The wallpaper screen fails on the same picture and shows its own dialog first; this one
		// is kept so that the wait below looks for the frame screen's new dialog.
		AlertDialog downDialog = dialog();
		down.findViewById(R.id.downButtonView1).performClick();
		TailorActivity activity = Robolectric
				.buildActivity(TailorActivity.class, shadowOf(down).getNextStartedActivity()).setup().get();
		waitFor(() -> dialog() != downDialog);

		// The frame screen's own button 5 must then finish it.
		activity.findViewById(R.id.tailor_button5).performClick();
		assertTrue(activity.isFinishing());
	}
}
