/*
 * Static helper that starts the screen named by the given Intent through the Activity's own
 * startActivity; it holds no state.
 */
package com.mivorio.dev847757.app979706;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
