/*
 * Checks the wallpaper screen against the test API server. It covers loading a wallpaper's data
 * and picture by id, and the reconnect dialog for a failed data load or a failed picture. It also
 * covers saving as a JPEG that is reported as a download and collected, collecting only once
 * however often pressed, and opening the frame screen.
 */
package com.mileno.christian_wallpaper_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.christian_wallpaper_hd.db.CollectDB;
import com.mileno.christian_wallpaper_hd.pub.Pub;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownActivityTest extends ScreenTestBase {

	private static int collectIcon(DownActivity activity) {
		ImageView icon = (ImageView) activity.findViewById(R.id.downButtonView3).findViewById(R.id.downbutton_imageView1);
		// Identifies the collect button's icon by the drawable resource it was made from:
		// down_03_nor before collecting, down_03 after.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loadsTheWallpaperByIdWithItsPictureAndCount() {
		DownActivity activity = openWallpaper("3");
		// 27 is id 3's download count before any test adds to it.
		assertEquals("27", ((TextView) activity.findViewById(R.id.downButton_textView2)).getText().toString());
		ImageView image = (ImageView) activity.findViewById(R.id.downButton_imageView1);
		// The picture is shown whole, 480 pixels wide.
		assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.down_03_nor, collectIcon(activity));
	}

	@Test
	public void failedLoadShowsTheReconnectDialogWhoseYesLoadsAgain() throws Exception {
		// Set before the screen is built, so its first load goes to a port where nothing listens.
		apiDown();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownActivity.class).putExtra("id", "3");
		DownActivity activity = Robolectric.buildActivity(DownActivity.class, intent).setup().get();
		waitFor(() -> dialog() != null);
		assertEquals(activity.getString(R.string.E_connection_fail), shadowOf(dialog()).getTitle().toString());

		apiUp();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView count = (TextView) activity.findViewById(R.id.downButton_textView2);
		waitFor(() -> count.getText().toString().equals("27"));
	}

	@Test
	public void pictureThatFailsToLoadShowsTheReconnectDialog() {
		// The url extra names a picture the server lacks, so the data loads but the picture fails,
		// and that failure alone must raise the dialog.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownActivity.class).putExtra("id", "3")
				.putExtra("url", "http://api.wallpaper-service.example/img/image/missing.jpg");
		Robolectric.buildActivity(DownActivity.class, intent).setup();
		waitFor(() -> dialog() != null);
	}

	@Test
	public void saveWritesTheJpegReportsTheDownloadAndCollectsIt() {
		DownActivity activity = openWallpaper("3");
		activity.findViewById(R.id.downButtonView2).performClick();

		File saved = new File(Pub.SAVE_PATH, "Psalm 23_shepherd verse.jpg");
		// The toast names the saved file's path.
		assertEquals("save path:" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(480, bitmap.getWidth());
		assertEquals(800, bitmap.getHeight());
		// The download report arrives on another thread, so the test waits for the count to pass
		// 27 instead of reading it at once.
		waitFor(() -> downhit("3") > 27);
		assertEquals(1, new CollectDB(activity).getImageCount("3"));
		assertEquals(R.drawable.down_03, collectIcon(activity));
	}

	@Test
	public void collectAddsOneRowHoweverOftenPressedAndStaysShownCollected() {
		DownActivity activity = openWallpaper("3");
		activity.findViewById(R.id.downButtonView3).performClick();
		// A second press must neither add a second row nor turn the icon back.
		activity.findViewById(R.id.downButtonView3).performClick();
		assertEquals(R.drawable.down_03, collectIcon(activity));
		assertEquals(1, new CollectDB(activity).getAllContacts().size());

		// A fresh screen for the same id reads the database and starts out shown as collected.
		assertEquals(R.drawable.down_03, collectIcon(openWallpaper("3")));
	}

	@Test
	public void setAsWallpaperOpensTheFrameScreen() {
		DownActivity activity = openWallpaper("3");
		activity.findViewById(R.id.downButtonView1).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TailorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.ACTION_SET_WALLPAPER, next.getAction());
		// The static url holds the full picture's address that the frame screen is meant to use.
		assertTrue(DownActivity.url.endsWith("/img/image/3.jpg"));
	}
}
