package com.mivorio.dev847757.app979706;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens. onCreate applies the detail style to a detail screen's theme, lets
 * the subclass set its content view and shows Up on screens that have a parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether a screen has a parent to go up to: it has one unless it is one of the top-level
     * screens named by getParentClassNamesArray().
     */
    public static class NavigationChecker {

        public boolean isReachable(MivorioActivity activity, String style) {
            return !Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes back to the screen below, the grid that opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when an ad is due after the screen has started; the ad network is a stand-in here. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();
}
