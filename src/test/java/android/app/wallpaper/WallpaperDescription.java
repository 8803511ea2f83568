/*
 * Test-only shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its fields and methods, so on SDK 35 WallpaperManager cannot even be initialised without it.
 * Only its name is needed; nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
