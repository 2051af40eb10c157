// Stand-in for android.app.wallpaper.WallpaperDescription (Android 16, API 36; not in the API-35 android-all
// jar the tests run on). Robolectric 4.18.1's ShadowWallpaperManager names it in its method signatures, so
// WallpaperManager cannot even load without it (robolectric/robolectric#11520). Nothing uses it.
package android.app.wallpaper;

/**
 * An empty final class whose only member is the implicit public no-argument constructor, so it can
 * be named and created but not extended.
 */
public final class WallpaperDescription {
}
