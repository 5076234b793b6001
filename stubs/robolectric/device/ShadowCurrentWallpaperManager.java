// Stand-in for the device's current wallpaper, which Robolectric's WallpaperManager lacks: getDrawable()
// gives the wallpaper set last, or a blank drawable where none is set. robolectric.properties registers it.
package device;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class ShadowCurrentWallpaperManager extends ShadowWallpaperManager {
	@Implementation
	protected Drawable getDrawable() {
		Bitmap current = getBitmap(WallpaperManager.FLAG_SYSTEM);
		return current != null ? new BitmapDrawable(null, current) : new ColorDrawable();
	}
}
