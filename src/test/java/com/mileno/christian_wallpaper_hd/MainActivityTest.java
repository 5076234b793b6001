/*
 * Checks the main screen that the launcher opens: the newest 12 wallpapers load with thumbnails
 * and download counts, and a tap opens that wallpaper. It also checks that a failed load offers
 * reconnecting and that the top bar opens the categories and the collection. Finally, stopping
 * empties the disk image cache, and the pictures load again on return.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ScreenTestBase {

	@Test
	public void showsTheNewestWallpapersWithThumbnailsAndCounts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.main_gridView1);
		// the thumbnail replaces the 1x1 placeholder
		waitFor(() -> grid.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) grid.getChildAt(0)
				.findViewById(R.id.itemImage)).getDrawable()).getBitmap().getHeight() == 180);

		// The adapter holds all 12 items, though only the cells on screen are children of the
		// grid.
		assertEquals(12, grid.getAdapter().getCount());
		ListInfo first = (ListInfo) grid.getAdapter().getItem(0);
		// The first item is the newest wallpaper, id 12, which the tap below must pass on.
		assertEquals("Olive Tree", first.getName());
		// The cell's text shows that wallpaper's download count.
		assertEquals("21", ((TextView) grid.getChildAt(0).findViewById(R.id.textView1)).getText().toString());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("id"));
	}

	@Test
	public void failedLoadShowsTheReconnectDialogWhoseYesLoadsAgain() throws Exception {
		apiDown();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> dialog() != null);
		assertEquals(activity.getString(R.string.E_connection_fail), shadowOf(dialog()).getTitle().toString());

		apiUp();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.main_gridView1);
		waitFor(() -> grid.getAdapter().getCount() == 12);
	}

	@Test
	public void topBarOpensCategoriesAndCollection() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.imageView3).performClick();
		assertEquals(CategoryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imageView2).performClick();
		assertEquals(CollectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stoppingClearsTheImageCacheAndPicturesLoadAgain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// This is the directory FileCache writes to: images under the cache dir, with one file per
		// url named by the url's hash code.
		File cache = new File(controller.get().getCacheDir(), "images");
		GridView grid = (GridView) controller.get().findViewById(R.id.main_gridView1);
		// each cell on the screen has its thumbnail in the cache
		waitFor(() -> grid.getChildCount() > 0 && cache.list() != null && cache.list().length == grid.getChildCount());

		controller.pause().stop();
		// Stopping must leave the directory empty but present, since list() is read from it
		// directly.
		assertEquals(0, cache.list().length);

		// After restart the grid must fill again and its first thumbnail be decoded again at 180
		// pixels high, now with the disk cache emptied.
		controller.restart().resume();
		waitFor(() -> grid.getAdapter().getCount() == 12 && grid.getChildCount() > 0 && ((BitmapDrawable) ((ImageView) grid
				.getChildAt(0).findViewById(R.id.itemImage)).getDrawable()).getBitmap().getHeight() == 180);
	}
}
