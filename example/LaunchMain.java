import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.GridView;

import com.mileno.christian_wallpaper_hd.R;
import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the app as a phone's launcher does, under Robolectric, and prints what its main screen shows.
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// The first activity that answers the launcher intent; an app with none makes get(0)
		// throw.
		ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		System.out.println("launcher activity: " + info.activityInfo.name);
		// Throws ClassCastException if the class named in the manifest is not an Activity.
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// Robolectric's native graphics set up their JNI references the first time a file is decoded, and the image
		// loader's threads doing that at once can hang or abort the JVM: the main thread decodes a file first
		BitmapFactory.decodeFile("stubs/server/wallpapers.tsv");
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();

		GridView grid = (GridView) activity.findViewById(R.id.main_gridView1);
		// Up to 200 rounds of 50 ms looper time and 50 ms sleep, about 10 s real, until the grid
		// fills or a dialog shows. If neither happens, whatever is there is printed.
		for (int i = 0; i < 200 && grid.getCount() == 0 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		// An empty grid prints no lines.
		for (int i = 0; i < grid.getCount(); i++) {
			ListInfo item = (ListInfo) grid.getItemAtPosition(i);
			System.out.println(item.getName() + " (" + item.getTags() + "): " + item.getDownNum() + " downloads, thumbnail "
					+ item.getUrl());
		}
	}
}
