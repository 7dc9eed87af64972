/*
 * Stand-in for the ad network's banner, which is not part of this project. It shows no ad and
 * leaves the ad layout empty.
 */
package com.mivorio.dev847757.app979706;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev847757.app979706.ads.AdPlacement;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void load(Activity activity, LinearLayout adLayout, AdPlacement placement) {
    }
}
