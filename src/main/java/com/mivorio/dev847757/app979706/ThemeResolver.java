package com.mivorio.dev847757.app979706;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** The theme a screen runs with, as the manifest gives it. */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    public static int resolveThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource falls back to the application's theme when the activity has none.
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return context.getApplicationInfo().theme;
    }
}
