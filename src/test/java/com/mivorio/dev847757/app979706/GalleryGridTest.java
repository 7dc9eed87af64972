/*
 * Robolectric tests of the thumbnail grid. Each gallery's grid must show one cell per thumbnail
 * with that thumbnail's colour and open its pager at the tapped index. ThumbnailLoadTask must fill
 * only a cell whose tag still names its asset, and BitmapCache must answer a hit from memory
 * without starting the task it was given.
 */
package com.mivorio.dev847757.app979706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsEveryThumbnailAndATapOpensThatPhoto() throws Exception {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity activity = Robolectric.buildActivity(gallery.grid).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            String[] thumbnails = context.getResources().getStringArray(gallery.thumbnails);
            assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
            // Thumbnails arrive from background tasks, so the cells are compared only once the
            // wait sees them shown.
            Wait.until(() -> Wait.thumbnailsShown(grid));
            for (int i = 0; i < thumbnails.length; i++) {
                ImageView cell = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
                // ThumbnailLoadTask scales cell bitmaps down, so only the colour at their centre
                // is compared, not their pixels.
                assertTrue(Galleries.sameColour(Galleries.decode(context, gallery.folder + thumbnails[i]),
                        ((BitmapDrawable) cell.getDrawable()).getBitmap()));
            }

            // Tapping position 2 needs a gallery of at least three thumbnails; the started intent
            // must name the gallery's pager and carry 2 as index_position.
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(gallery.pager.getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void aThumbnailLandsOnlyInACellThatStillShowsThatPhoto() throws Exception {
        String red = Galleries.G203610.folder + "thumb_red.jpg";
        ImageView cell = new ImageView(context);
        // The width of 40 becomes the task's target size: a 200 by 200 asset would be decoded with
        // inSampleSize 4, since 200/4 = 50 still reaches 40 but 200/8 = 25 does not.
        cell.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        // The cell was bound to another photo while the red thumbnail was loading.
        cell.setTag(Galleries.G203610.folder + "thumb_green.jpg");
        // get() waits only for the background decode; onPostExecute is posted to the main looper,
        // which idleMainLooper then runs.
        new ThumbnailLoadTask(cell, red).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        ShadowLooper.idleMainLooper();
        assertNull(cell.getDrawable());

        cell.setTag(red);
        new ThumbnailLoadTask(cell, red).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        ShadowLooper.idleMainLooper();
        assertTrue(Galleries.sameColour(Galleries.decode(context, red), ((BitmapDrawable) cell.getDrawable()).getBitmap()));
    }

    @Test
    public void aCachedThumbnailIsAnsweredAtOnceWithoutLoading() throws Exception {
        String blue = Galleries.G203610.folder + "thumb_blue.jpg";
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new LinearLayout.LayoutParams(40, 40));
        BitmapCache cache = BitmapCache.getInstance(context);
        ThumbnailLoadTask first = new ThumbnailLoadTask(cell, blue);
        // A miss starts the given task and returns null, so get() waits for its decode, which also
        // fills the cache; a hit needs no wait.
        if (cache.loadBitmap(blue, first) == null) {
            first.get();
        }
        ShadowLooper.idleMainLooper();

        ThumbnailLoadTask second = new ThumbnailLoadTask(cell, blue);
        BitmapDrawable cached = cache.loadBitmap(blue, second);
        // Both hits must return the very drawable that was stored, and the second task must stay
        // PENDING because a hit never executes it.
        assertSame(cached, cache.loadBitmap(blue, new ThumbnailLoadTask(cell, blue)));
        assertTrue(Galleries.sameColour(Galleries.decode(context, blue), cached.getBitmap()));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }
}
