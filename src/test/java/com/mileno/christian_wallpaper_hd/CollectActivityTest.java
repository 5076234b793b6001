/*
 * Exercises the collection screen after wallpapers have been collected or saved through the
 * wallpaper screen. It checks the grid's order and picture sizes, pick mode for downloading or
 * deleting with its counter, check-all and the back key. It also covers the download screen's
 * progress, cancel and broken-connection paths. Files under Pub.SAVE_PATH and the API's download
 * counts serve as the evidence.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.db.CollectDB;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectActivityTest extends ScreenTestBase {

	// the collection after the wallpaper screen's collect button (3) or save button (2) on each id
	private static CollectActivity openCollection(int button, String... ids) {
		// Each id gets its own wallpaper screen, opened and waited on by openWallpaper, so the
		// button acts on a loaded wallpaper.
		for (String id : ids) {
			openWallpaper(id).findViewById(button).performClick();
		}
		// The screen is built only after the buttons are pressed, so its grid reads the rows they
		// wrote.
		return Robolectric.buildActivity(CollectActivity.class).setup().get();
	}

	private static void pick(CollectActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.collect_gridView1);
		// Passes the view, position and id of a real tap on that cell; the cell must already be
		// laid out, since getChildAt gives null past the children that exist.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static String count(CollectActivity activity) {
		// The counter of picked items in pick mode, read as text.
		return ((TextView) activity.findViewById(R.id.collectdownordel_lin_textView2)).getText().toString();
	}

	private static int pictureHeight(GridView grid, int position) {
		ImageView image = (ImageView) grid.getChildAt(position).findViewById(R.id.collectselect_itemImage);
		// Reads the height of the bitmap actually set on a cell, which tells a whole picture from
		// one shown small.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();
	}

	@Test
	public void showsTheCollectionInOrderSavedOnesFromTheirFileAndATapOpensOne() {
		// Id 3 is saved (button 2) before id 6 is collected (button 3), so the grid must list the
		// saved one first.
		openWallpaper("3").findViewById(R.id.downButtonView2).performClick();
		CollectActivity activity = openCollection(R.id.downButtonView3, "6");
		GridView grid = (GridView) activity.findViewById(R.id.collect_gridView1);
		assertEquals("3", ((ListInfo) grid.getItemAtPosition(0)).getId());
		// the saved file whole; the other one's picture from its URL, shown small
		waitFor(() -> grid.getChildCount() == 2 && pictureHeight(grid, 1) == 200);
		assertEquals(800, pictureHeight(grid, 0));

		pick(activity, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("id"));
		// The url extra is the full picture's address for id 6.
		assertTrue(next.getStringExtra("url").endsWith("/img/image/6.jpg"));
	}

	@Test
	public void downloadOfPickedItemsSavesEachAndCountsEachDownload() throws InterruptedException {
		CollectActivity activity = openCollection(R.id.downButtonView3, "3", "6");
		// The first press opens pick mode with the counter at zero; a later press of the same
		// button confirms the download.
		activity.findViewById(R.id.downordel_imageView1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativelayout).getVisibility());
		assertEquals("0", count(activity));
		pick(activity, 0);
		assertEquals("1", count(activity));
		pick(activity, 1);
		assertEquals("2", count(activity));

		// Confirming with two items picked starts DownLoadActivity, which is built from that very
		// intent so it gets the picked items.
		activity.findViewById(R.id.downordel_imageView1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
		DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, next).setup().get();
		// The download screen finishes itself when it is done, so isFinishing marks the end.
		waitFor(download::isFinishing);

		assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("2/2", ((TextView) download.findViewById(R.id.download_textView2)).getText().toString());
		assertTrue(new File(Pub.SAVE_PATH, "Psalm 23_shepherd verse.jpg").exists());
		assertTrue(new File(Pub.SAVE_PATH, "Sea of Galilee_water boat.jpg").exists());
		// Download counts are reported by app threads, and joining them first keeps the reads
		// below from racing those reports.
		joinAppThreads();
		// Id 3 showed 27 on its wallpaper screen, so 28 means one report for this download.
		assertEquals(28, downhit("3"));
		assertEquals(32, downhit("6"));
	}

	@Test
	public void cancelStopsTheDownload() throws InterruptedException {
		CollectActivity activity = openCollection(R.id.downButtonView3, "3");
		// The screen is started without the collection's intent, so its static list is filled
		// straight from the database.
		DownLoadActivity.list = new CollectDB(activity).getAllContacts();
		DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
		// Cancel is pressed right after setup, before the download can finish.
		download.findViewById(R.id.download_button1).performClick();
		assertTrue(download.isFinishing());
		// The threads are joined so that a download thread still running can't write the file
		// after the checks below.
		joinAppThreads();
		assertFalse(new File(Pub.SAVE_PATH, "Psalm 23_shepherd verse.jpg").exists());
		// The count stays at 27 because a cancelled download reports nothing.
		assertEquals(27, downhit("3"));
	}

	@Test
	public void aDownloadBrokenOffLeavesNoPartOfThePicture() throws Exception {
		CollectActivity activity = openCollection(R.id.downButtonView3, "3");
		DownLoadActivity.list = new CollectDB(activity).getAllContacts();
		// The switch comes only after collecting, which needs the working server; from here every
		// answer stops after 512 bytes.
		apiCutsOff();
		DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
		waitFor(download::isFinishing);
		// Neither a whole nor a partial file may be left under the wallpaper's name.
		assertFalse(new File(Pub.SAVE_PATH, "Psalm 23_shepherd verse.jpg").exists());
	}

	@Test
	public void checkAllCountsAllAndTheBackKeyLeavesPickMode() {
		CollectActivity activity = openCollection(R.id.downButtonView3, "3", "6");
		// Pick mode is opened through the delete button; the first check-all press picks both and
		// the second unpicks them.
		activity.findViewById(R.id.downordel_imageView2).performClick();
		activity.findViewById(R.id.collectdownordel_button1).performClick();
		assertEquals("2", count(activity));
		activity.findViewById(R.id.collectdownordel_button1).performClick();
		assertEquals("0", count(activity));

		// Back in pick mode leaves it and hides the bar, so a tap then opens the wallpaper instead
		// of picking it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, activity.findViewById(R.id.relativelayout).getVisibility());
		pick(activity, 0);
		assertEquals(DownActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteRemovesThePickedRowsAndTheirFilesAndLeavesTheOthers() {
		// Both are saved this time, so each has a file that the delete must either remove or keep.
		CollectActivity activity = openCollection(R.id.downButtonView2, "3", "6");
		activity.findViewById(R.id.downordel_imageView2).performClick();
		pick(activity, 0);
		// The second press of the delete button confirms, with only position 0 (id 3) picked.
		activity.findViewById(R.id.downordel_imageView2).performClick();

		List<ListInfo> left = new CollectDB(activity).getAllContacts();
		assertEquals(1, left.size());
		assertEquals("6", left.get(0).getId());
		assertFalse(new File(Pub.SAVE_PATH, "Psalm 23_shepherd verse.jpg").exists());
		assertTrue(new File(Pub.SAVE_PATH, "Sea of Galilee_water boat.jpg").exists());
		assertEquals(1, ((GridView) activity.findViewById(R.id.collect_gridView1)).getCount());
	}

	@Test
	public void confirmingADownloadWithNothingPickedStartsNone() {
		CollectActivity activity = openCollection(R.id.downButtonView3, "3");
		activity.findViewById(R.id.downordel_imageView1).performClick();
		// A second press with nothing picked starts no download screen and ends pick mode.
		activity.findViewById(R.id.downordel_imageView1).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, activity.findViewById(R.id.relativelayout).getVisibility());
	}
}
