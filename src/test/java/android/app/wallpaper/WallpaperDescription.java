package android.app.wallpaper;

/**
 * Test helper, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in a method signature, so WallpaperManager cannot load on SDK 35 without it. Only its name is used.
 */
public final class WallpaperDescription {
}
