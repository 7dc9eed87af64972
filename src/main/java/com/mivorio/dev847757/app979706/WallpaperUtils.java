package com.mivorio.dev847757.app979706;

import android.app.Activity;
import android.content.Intent;

/** Which ways of setting a wallpaper this device offers. */
public final class WallpaperUtils {

    private WallpaperUtils() {
    }

    /** True when an app takes a photo through the "set as" (ATTACH_DATA) chooser. */
    public static boolean isAttachDataSupported() {
        return isAnswered(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when the system's wallpaper settings can be opened instead of the chooser. */
    public static boolean hasFallback() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the system's wallpaper settings. */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isAnswered(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
