/*
 * Shows bundled photo assets in a swipeable pager, one PhotoViewerFragment per page, built from
 * three parallel string arrays of file names, titles and captions. From the options menu or the
 * context menu, the user can toggle captions, share the current photo or set it as wallpaper. The
 * adapter keeps weak references to the fragments it hands out, so caption toggles and page scrolls
 * can reach live pages without keeping destroyed ones in memory. Sharing copies the asset into
 * app-private storage and sends a provider URI. Setting a wallpaper first checks the storage
 * permission, then either streams the asset to WallpaperManager or exports it to the public
 * Pictures folder and offers an ACTION_ATTACH_DATA chooser. Caption visibility survives recreation
 * under the "CaptionState" bundle key.
 */
package com.mivorio.dev847757.app979706;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev847757.app979706.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery203610_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * A single static checker is shared by every instance of this activity and is only consulted
     * in isParentReachable.
     */
    private static MivorioActivity.NavigationChecker navigationChecker = new MivorioActivity.NavigationChecker();
    /**
     * Creates pages on demand from the resource arrays and remembers, per position, the fragment
     * most recently returned by instantiateItem.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak, so this map never keeps a fragment
         * alive. An entry can yield null after destroyItem clears it or after garbage collection,
         * so every reader must null-check the result of get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass saves and removes the fragment first. Clearing the reference
            // afterwards makes the caption loop in onOptionsItemSelected skip this page. The map
            // entry itself stays, holding an empty reference.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count comes from the file-name array alone. getItem reads titles and
            // captions at the same index, so those arrays need at least as many entries.
            return Gallery203610_Content.this.getResources().getStringArray(R.array.Gallery203610_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery203610_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery203610_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery203610_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery203610_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    // For example, files[0] = "a.jpg" yields the asset path of the gallery folder
                    // plus "/a.jpg". The current caption flag and the shared bitmap cache are
                    // passed in, so a newly created page already matches the last caption toggle.
                    return PhotoViewerFragment.newInstance("Gallery203610/gallery_979706_847757_203610/" + files[position], titles[position], captions[position], Gallery203610_Content.this.captionsVisible, Gallery203610_Content.this.bitmapCache);
                }
            }
            // Reached only when the resources or one of the arrays are unavailable.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position, or
            // else creates one through getItem. The cast assumes every page is a
            // PhotoViewerFragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                // The old reference is cleared before it is replaced, so each position points at
                // the latest instance. refreshFragmentAt also goes through instantiateItem, so
                // scrolling keeps this map current.
                this.fragmentRefs.put(position, new WeakReference<>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. It shows the success toast only while
     * wallpaperPending is set, which only the direct setStream paths do. Clearing the flag limits
     * it to one toast per set, and changes made through the chooser or by other apps show nothing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery203610_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery203610_Content.this.wallpaperPending = false;
            }
        }
    }

    int currentPosition = -1;
    PhotoPagerAdapter adapter;
    private BitmapCache bitmapCache = null;
    /**
     * Sets the starting caption visibility. It also decides whether the captions item stays in the
     * options menu at all.
     */
    private boolean captionsDefault = true;
    private boolean captionsVisible = this.captionsDefault;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct setStream call and cleared by the receiver or on an
     * IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Gates the share intent builders, the share options item and the share context item.
     */
    private boolean shareEnabled = true;
    /**
     * When true, onCreate opens the page given by the "index_position" extra.
     */
    private boolean handleIndexExtra = true;
    /**
     * Set to 2 before a request is made. onRequestPermissionsResult matches the literal 2, so the
     * two values must stay equal.
     */
    private int permissionRequestCode;
    PhotoViewPager pager;
    /**
     * Evaluated once when the activity is constructed. When false, the wallpaper menu item and
     * context item are left out and the wallpaper paths do nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null when sharing is
     * off or the intent could not be built, and both callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Takes one of two routes. On old releases without attach-data support, it streams the asset
     * straight to WallpaperManager. Otherwise it exports a copy to public storage, finds or
     * creates its MediaStore row, and offers a "set as" chooser. An empty asset path, for example
     * from an out-of-range position, makes either route return without doing anything.
     */
    private void setPhotoAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.isAttachDataSupported()) {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    // The flag is raised before setStream, so the wallpaper-changed broadcast that
                    // follows a successful set finds it true and shows the success toast.
                    // Try-with-resources closes the asset stream once setStream returns or throws.
                    try (InputStream stream = getResources().getAssets().open(photoAssetPath)) {
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        // Clearing the flag stops a later wallpaper change from some other source
                        // from being reported as this set succeeding.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (this.wallpaperEnabled) {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    File file = new File(exportPhotoToStorage(position, this.wallpaperEnabled).getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals this exact
                    // path, so an already-indexed export is reused instead of added twice.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri uri;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        // The media scan requested during export may not have finished yet, so a
                        // row holding only the path is inserted to get a content URI now.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        // The export left no file (its copy failed and was deleted), so the
                        // chooser is never offered.
                        uri = null;
                    }
                    // The cursor is closed on every branch, but only after the id has been read
                    // from it.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The MIME type is given both as the intent type and as a "mimeType"
                        // extra.
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the receiving app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When nothing can handle the chooser, a fallback from WallpaperUtils
                            // is preferred. Only without one does the code write the wallpaper
                            // itself.
                            if (WallpaperUtils.hasFallback()) {
                                WallpaperUtils.showFallback(this);
                                return;
                            }
                            // No app handles "set as": write the wallpaper directly.
                            try {
                                if (photoAssetPath != "") {
                                    try (InputStream stream = getResources().getAssets().open(photoAssetPath)) {
                                        this.wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        getActivityTitleForAnalytics();
                                        return;
                                    } catch (IOException ioe) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond-timestamp name
     * that keeps the asset's extension. For example, time 123456 and asset "a.png" give
     * "123456.png". Each share therefore creates a new file.
     */
    private Intent buildShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                Uri contentUri;
                // The extension includes the dot, so "a.png" gives ".png".
                String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try (InputStream in = getAssets().open(photoAssetPath);
                     FileOutputStream out = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks until read returns zero or -1.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    // The authority is the package name plus ".provider", which must match a
                    // provider declared with that authority for the lookup to succeed.
                    contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Needed for the receiver to read the provider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for a negative or too-large position, or for an empty entry. For example, -1 from
     * an empty pager gives "", which every caller treats as "do nothing".
     */
    private String getPhotoAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery203610_photo_files);
        if (!(position < 0 || position >= files.length || files[position] == "")) {
            return "Gallery203610/gallery_979706_847757_203610/" + files[position];
        }
        return "";
    }

    /**
     * Goes through the adapter's instantiateItem, which returns the page's existing fragment or
     * creates one. This also refreshes fragmentRefs for that position. The redraw flag is passed
     * straight to the fragment.
     */
    private void refreshFragmentAt(int position, boolean visible, boolean redraw) {
        // The bounds check lets callers pass position + 1 past the last page without effect.
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, redraw);
            }
        }
    }

    // Copies the photo asset into the public Pictures folder and returns its file URI.
    private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        File file = null;
        if (photoAssetPath != "") {
            Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // For example, "a.jpg" gives the extension ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // In wallpaper mode the base name becomes "wallpaper" and the extension is kept,
                // so "a.png" becomes "wallpaper.png". Otherwise the asset's own name is kept.
                // Either way, makeUniqueFileUri then avoids overwriting an earlier export.
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // Newer releases use the public Pictures directory API. Older ones build the same
                // path by hand from the external storage root. Both add the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Statut francais");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Statut francais");
                }
                if (!directory.exists()) {
                    // Creates the subfolder and any missing parents on the first export.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = makeUniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // openFd throws for assets stored compressed in the package. That lands in
                        // the catch below, like any other copy error.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in setPhotoAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be registered and offered as wallpaper.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        // The URI is still returned. The file has just been deleted, so
                        // setPhotoAsWallpaper finds no MediaStore row and no file, and it stops.
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        // Returned when the asset path is empty.
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String makeUniqueFileUri(String folder, String name, String extension) {
        String fileName = name + extension;
        File file = new File(folder, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = name + counter + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Always works on the page currently shown. If the permission is already granted, the
     * wallpaper is set right away. If a rationale should be shown, a dialog comes first. Otherwise
     * the permission is requested directly, and the grant is handled in onRequestPermissionsResult
     * under code 2.
     */
    private void setWallpaperWithPermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Both buttons share this listener, and only the positive one requests the
                        // permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery203610_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery203610_Content.this.permissionRequestCode);
                        }
                    }
                };
                // OK requests the permission, and Cancel just closes the dialog, so nothing is
                // set.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setPhotoAsWallpaper(this.pager.getCurrentItem());
    }

    /**
     * Copies through an 8 KB buffer until read returns -1. Errors are logged and rethrown to
     * exportPhotoToStorage, which deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                int count = is.read(buf);
                if (count == -1) {
                    break;
                }
                os.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the buffered output stream flushes its last partial buffer, so the
                    // file is only complete once this close succeeds.
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery203610_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // The two unpinned detail styles map to their pinned counterparts. Any other style passes
        // through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the key "material".
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The -1 check guards against an empty pager before a group is handled.
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            // The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is
            // share. Group 2 is consumed without any action, and any other group goes to the
            // superclass.
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setWallpaperWithPermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent createShareChooser = createShareChooser(currentItem);
                        if (createShareChooser != null) {
                            startActivity(createShareChooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery203610_activity_title);
        // Restores the saved caption state, defaulting to true if the key is missing. On a fresh
        // start it uses captionsDefault instead. This must run before the adapter exists so that
        // the first pages getItem creates get the right flag.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsDefault;
        this.bitmapCache = BitmapCache.getInstance(this);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16dp becomes pixels, for example 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // Page changes from here on reach onPageScrolled and onPageSelected below.
        this.pager.setOnPageChangeListener(this);
        if (this.handleIndexExtra) {
            Bundle extras = getIntent().getExtras();
            // -1 means "no index given" and leaves the pager on its first page. A given index is
            // shown without a scroll animation.
            int pageIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (pageIndex != -1) {
                this.pager.setCurrentItem(pageIndex, false);
            }
        }
        // The same banner load runs again in onDelayedAdLoad.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids 1 and 3 are the values onContextItemSelected switches on.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The inflated menu is trimmed by the flags. Share is not in the menu resource; it is
            // added in code and always shown as an action.
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // The current page is redrawn at once. Other live pages reached through
                // fragmentRefs only get the new flag without a redraw. Pages created later get the
                // flag through getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                refreshFragmentAt(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled here. A denial or an empty result leaves the wallpaper
        // unset, with no message.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPhotoAsWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Reads the same key as onCreate, before the superclass restores view state.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain the pager and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes the page at position and the next one. The second may be past the end, which
        // refreshFragmentAt ignores.
        refreshFragmentAt(position, this.captionsVisible, false);
        refreshFragmentAt(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pendingItem = null;
        // Applies the current caption flag to the newly selected page without forcing a redraw.
        refreshFragmentAt(position, this.captionsVisible, false);
    }
}
