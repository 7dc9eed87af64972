/*
 * Robolectric tests drive "set as wallpaper" from every screen (the grid and the pager of each
 * gallery) and check each way it can end. With storage access, a copy of the photo is written
 * under Pictures and its MediaStore row is offered to an ATTACH_DATA chooser. A rationale dialog
 * leads to a permission request whose grant brings the chooser and whose denial brings nothing.
 * When activity checks are on and no chooser resolves, the wallpaper is set directly or system
 * settings open. A device that forbids wallpapers gets no menu item, and a failing wallpaper
 * manager gets a toast. A LegacyMediaStore installed before each test records inserted paths, and
 * assertSetAsChooser derives the expected row from it.
 */
package com.mivorio.dev847757.app979706;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Context context = RuntimeEnvironment.getApplication();

    /** The photo each screen is asked to set: cell 1 of a grid, page 2 of a pager. */
    private static final int GRID_PHOTO = 1;
    private static final int PAGER_PHOTO = 2;

    /**
     * Installed fresh for every test, so its paths list starts empty and grows by one entry per
     * copy inserted in that test.
     */
    private LegacyMediaStore mediaStore;

    @Before
    public void installMediaStore() {
        mediaStore = LegacyMediaStore.install();
    }

    /**
     * Screens are built per gallery in the order grid, then pager, so four screens result and a
     * screen's index equals the number of copies written before it in a test that sets each one
     * once.
     */
    private static List<MivorioActivity> screens() {
        List<MivorioActivity> screens = new ArrayList<>();
        for (Galleries gallery : Galleries.values()) {
            screens.add(Robolectric.buildActivity(gallery.grid).setup().get());
            screens.add(PhotoPagerTest.open(gallery, PAGER_PHOTO).get());
        }
        return screens;
    }

    private static Galleries galleryOf(MivorioActivity screen) {
        // The gallery is chosen by class-name prefix alone: any screen whose class name does not
        // start with Gallery203610 is taken as G203615.
        return screen.getClass().getSimpleName().startsWith("Gallery203610") ? Galleries.G203610 : Galleries.G203615;
    }

    private static int photoOf(MivorioActivity screen) {
        // Screens that implement OnItemClickListener are treated as grids, and all others as
        // pagers; setAsWallpaper branches the same way.
        return screen instanceof OnItemClickListener ? GRID_PHOTO : PAGER_PHOTO;
    }

    /** Set as wallpaper: a grid cell's long press, a page's long press. */
    private static void setAsWallpaper(MivorioActivity screen) {
        if (screen instanceof OnItemClickListener) {
            RecyclerView grid = screen.findViewById(R.id.recycler);
            ContextMenus.choose(grid.findViewHolderForAdapterPosition(GRID_PHOTO).itemView, R.string.photo_context_menu_wallpaper);
        } else {
            ContextMenus.choose(PhotoPagerTest.livePages(screen).get(0).findViewById(R.id.photo_image), R.string.photo_context_menu_wallpaper);
        }
    }

    /** The n-th copy (from 0) that is written: wallpaper.jpg, then wallpaper1.jpg and on. */
    private static File copy(int n) {
        // Copies go into a "Statut francais" folder under the public Pictures directory; for
        // example n = 0 gives wallpaper.jpg and n = 2 gives wallpaper2.jpg.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Statut francais"),
                n == 0 ? "wallpaper.jpg" : "wallpaper" + n + ".jpg");
    }

    private byte[] photoBytes(MivorioActivity screen) throws IOException {
        return Galleries.bytes(context.getAssets().open(galleryOf(screen).photo(context, photoOf(screen))));
    }

    /** The chooser offers the MediaStore row of the copy. */
    private void assertSetAsChooser(Intent chooser, File copy) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The expected row id is the number of recorded paths, so ids count from 1: after the
        // third insert the data URI must end in "/3".
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + mediaStore.paths.size(), attach.getData().toString());
        // The newest recorded path must be the copy just written, tying the offered row to that
        // file.
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(mediaStore.paths.size() - 1));
    }

    @Test
    public void withStorageAccessACopyIsOfferedToTheSetAsChooserUnderAFreeName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        List<MivorioActivity> screens = screens();
        for (int i = 0; i < screens.size(); i++) {
            setAsWallpaper(screens.get(i));
            // Earlier copies stay on disk within the test, so screen i must pick the i-th free
            // name: wallpaper.jpg first, then wallpaper1.jpg, wallpaper2.jpg and wallpaper3.jpg.
            assertSetAsChooser(shadowOf(screens.get(i)).getNextStartedActivity(), copy(i));
            assertArrayEquals(photoBytes(screens.get(i)), Galleries.bytes(new FileInputStream(copy(i))));
        }
    }

    @Test
    public void theRationaleAsksForStorageAccessWhoseGrantLeadsToTheChooserAndDenialToNothing() throws Exception {
        // Forcing the rationale makes each set-as-wallpaper show the dialog instead of going
        // straight to the request or the copy.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (MivorioActivity screen : screens()) {
            ShadowActivity shadow = shadowOf(screen);
            // Each screen is tried with a denial first and a grant second, so only the second
            // round writes a copy.
            for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
                setAsWallpaper(screen);
                AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(rationale.isShowing());
                rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling the main looper lets work posted by the button click run before the
                // request is inspected.
                ShadowLooper.idleMainLooper();
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                assertEquals(2, request.requestCode);
                assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
                Intent asked = shadow.getNextStartedActivity();
                // Robolectric records the permission request as a started activity, and that
                // intent is the one receiveResult needs to route the answer back.
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());

                // The user's answer comes back the way the system hands it in.
                if (answer == PackageManager.PERMISSION_GRANTED) {
                    // The grant is applied before the result is delivered, so a permission check
                    // made on receipt already sees it.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
                }
                shadow.receiveResult(asked, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer}));
                if (answer == PackageManager.PERMISSION_DENIED) {
                    assertNull(shadow.getNextStartedActivity());
                } else {
                    // Each granted round adds one row, so the newest copy index is paths.size() -
                    // 1: copy(0) for the first screen, copy(1) for the second, and so on.
                    assertSetAsChooser(shadow.getNextStartedActivity(), copy(mediaStore.paths.size() - 1));
                }
            }
            // Revoking the grant makes the next screen start without access, so its rationale and
            // both rounds run again.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetFromThePhotoAndATostSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checks on, starting an intent that nothing resolves fails, so the chooser
        // cannot open and the screen must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (MivorioActivity screen : screens()) {
            int toasts = ShadowToast.shownToastCount();
            setAsWallpaper(screen);
            // The set wallpaper is compared by colour with the decoded photo rather than byte for
            // byte.
            assertTrue(Galleries.sameColour(
                    Galleries.decode(context, galleryOf(screen).photo(context, photoOf(screen))),
                    shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
            // The wallpaper-changed broadcast is sent by hand, and the toast count is checked only
            // after it and an idle looper; exactly one new toast is expected.
            context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            ShadowLooper.idleMainLooper();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(context.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutAChooserTheSystemWallpaperSettingsOpenWhenThereAreAny() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "android";
        settings.activityInfo.name = "WallpaperSettings";
        // Registering a resolvable ACTION_SET_WALLPAPER activity gives the fallback somewhere to
        // go, so the settings intent is started instead of a direct set.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), settings);
        for (MivorioActivity screen : screens()) {
            setAsWallpaper(screen);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void aDeviceThatForbidsWallpapersOffersNoSetAsWallpaper() {
        shadowOf(WallpaperManager.getInstance(context)).setIsSetWallpaperAllowed(false);
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity pager = PhotoPagerTest.open(gallery, 0).get();
            // The item must be absent from the built menu, not just hidden, while the visible
            // captions item shows that the menu itself was still created.
            assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
            assertTrue(shadowOf(pager).getOptionsMenu().findItem(R.id.captions).isVisible());
        }
    }

    /** A wallpaper service that fails to take the picture. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setStream(InputStream data, Rect crop, boolean allowBackup, int which) {
            // Instantiating T as RuntimeException lets the checked IOException leave a method that
            // does not declare it.
            return FailingWallpaperManager.<RuntimeException>raise(new IOException("refused"));
        }

        /** Throws the IOException that WallpaperManager.setStream declares, past the shadow's signature. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> int raise(Throwable e) throws T {
            // The cast to T is erased at run time, so the original IOException is thrown
            // unchanged.
            throw (T) e;
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperThatCannotBeSetIsToldWithAToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (MivorioActivity screen : screens()) {
            setAsWallpaper(screen);
            assertEquals(context.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
            // Clearing toasts keeps the next screen's check from passing on the previous screen's
            // failure toast.
            ShadowToast.reset();
        }
    }
}
