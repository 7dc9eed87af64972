/*
 * Robolectric tests of each gallery's photo pager. The page opened from index_position must show
 * that photo, title and caption, and setting another item must change the current page. The
 * captions menu item must toggle every live page, and its choice must survive recreation. Up must
 * finish the pager while the grid shows no Up, and a scroll reported at position 2 must leave the
 * fragments as they were.
 */
package com.mivorio.dev847757.app979706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible, so the pager's pages
     * are laid out before a test reads them.
     */
    static ActivityController<? extends MivorioActivity> open(Galleries gallery, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gallery.pager).putExtra("index_position", index);
        return Robolectric.buildActivity(gallery.pager, intent).setup();
    }

    /** The pages the pager lays out now, the current one first. */
    static List<View> livePages(MivorioActivity activity) {
        List<View> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A width above zero keeps only fragments whose views were laid out, and the one with
            // the user-visible hint goes first. For example, pages 1, 2 and 3 with 2 current give
            // [2, 1, 3]: 1 is appended, 2 is inserted at 0 and 3 is appended.
            if (page.getView() != null && page.getView().getWidth() > 0) {
                pages.add(page.getUserVisibleHint() ? 0 : pages.size(), page.getView());
            }
        }
        return pages;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
    }

    @Test
    public void pagerShowsTheTappedPhotoWithItsTitleAndCaptionAndSwipes() throws Exception {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity activity = open(gallery, 2).get();
            View page = livePages(activity).get(0);
            assertEquals(context.getResources().getStringArray(gallery.titles)[2], title(page));
            assertEquals(context.getResources().getStringArray(gallery.captions)[2],
                    ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
            ImageView photo = page.findViewById(R.id.photo_image);
            // Glide loads the photo asynchronously, so the test waits until its bitmap drawable is
            // in the view.
            Wait.until(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
            Bitmap shown = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
            assertTrue(Galleries.sameColour(Galleries.decode(context, gallery.photo(context, 2)), shown));
            // GlideConfiguration, read from the manifest, asks for ARGB_8888 over Glide's RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());

            ViewPager pager = activity.findViewById(R.id.pager);
            // idleMainLooper runs the pending page change, so that livePages then puts the page
            // for index 1 first.
            pager.setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals(context.getResources().getStringArray(gallery.titles)[1], title(livePages(activity).get(0)));
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        for (Galleries gallery : Galleries.values()) {
            ActivityController<? extends MivorioActivity> controller = open(gallery, 1);
            // Opening at index 1 also lays out the neighbours on both sides under ViewPager's
            // default offscreen limit, so three pages are live.
            assertEquals(3, livePages(controller.get()).size());
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptions(controller.get(), View.GONE);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptions(controller.get(), View.VISIBLE);

            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            // PhotoViewerFragment writes the visibility flag into its arguments, which come back
            // with the recreated fragments, so the pages must still be hidden.
            controller.recreate();
            ShadowLooper.idleMainLooper();
            assertCaptions(controller.get(), View.GONE);
            shadowOf(controller.get()).clickMenuItem(R.id.captions);
            assertCaptions(controller.get(), View.VISIBLE);
        }
    }

    private static void assertCaptions(MivorioActivity activity, int visibility) {
        for (View page : livePages(activity)) {
            assertEquals(visibility, page.findViewById(R.id.photo_title).getVisibility());
            assertEquals(visibility, page.findViewById(R.id.photo_caption).getVisibility());
        }
    }

    @Test
    public void upReturnsToTheGridWhichHasNoUp() {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity pager = open(gallery, 0).get();
            assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // MivorioActivity answers android.R.id.home by calling finish(), so the pager must be
            // finishing.
            shadowOf(pager).clickMenuItem(android.R.id.home);
            assertTrue(pager.isFinishing());

            MivorioActivity grid = Robolectric.buildActivity(gallery.grid).setup().get();
            assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    @Test
    public void scrollingOnTheLastPageLeavesThePagePastTheEndAlone() {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity activity = open(gallery, 2).get();
            // The activity itself serves as the page-change listener; a scroll reported at
            // position 2 with zero offset must neither add nor remove fragments nor finish the
            // screen.
            int fragments = activity.getSupportFragmentManager().getFragments().size();
            ((ViewPager.OnPageChangeListener) activity).onPageScrolled(2, 0f, 0);
            ShadowLooper.idleMainLooper();
            assertEquals(fragments, activity.getSupportFragmentManager().getFragments().size());
            assertFalse(activity.isFinishing());
        }
    }
}
