package com.mivorio.dev847757.app979706;

import android.app.WallpaperManager;

/** What this device lets the app do. */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True when the device has no wallpaper or does not let this user change it. */
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
