// Stand-in for a class of a later Android SDK that Robolectric's WallpaperManager shadow names; without it
// any use of WallpaperManager throws NoClassDefFoundError on SDK 35. Nothing uses its members.
package android.app.wallpaper;

public class WallpaperDescription {
}
