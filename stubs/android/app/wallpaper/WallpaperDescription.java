// Stand-in: an empty class of Android 16's that Robolectric 4.18.1's wallpaper shadow names and
// that SDK 35's android-all lacks; with it on the test class path, WallpaperManager loads at sdk 35.
package android.app.wallpaper;

public class WallpaperDescription {
}
