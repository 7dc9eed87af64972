/*
 * Shows a fixed set of bundled photo assets in a swipeable pager, with one PhotoViewerFragment per
 * entry of the Gallery203615_photo_files array and the title and caption arrays read at the same
 * index. A single captionsVisible flag is shared by every page: the captions menu item flips it,
 * pushes it to the current page with a forced redraw and to other live pages without one, and page
 * callbacks reapply it as pages come into view. Set-as-wallpaper first passes the storage
 * permission check, then copies the asset to a public pictures folder, registers it with
 * MediaStore and offers an ATTACH_DATA chooser, with WallpaperManager.setStream as the other
 * route. Sharing copies the asset into private files and sends it through a FileProvider URI.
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
import android.widget.LinearLayout;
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

public class Gallery203615_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

  /**
   * Created in onCreate; its page count is the length of the photo files array.
   */
  private PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  /**
   * Static, so one checker serves every instance; it is created once in the static block and used
   * only by isParentReachable.
   */
  private static NavigationChecker navigationChecker;

  int selectedIndex = -1;
  /**
   * Gates reading the index_position extra in onCreate.
   */
  private boolean useIntentIndex = true;

  /**
   * Evaluated once per instance at construction; it controls the wallpaper menu item, the
   * wallpaper context item and setAsWallpaper.
   */
  private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsDefault = true;
  /**
   * The same receiver instance is registered in onCreate and unregistered in onDestroy, so the two
   * calls stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set true just before WallpaperManager.setStream so the WALLPAPER_CHANGED broadcast shows the
   * success toast; the chooser path leaves it unchanged, so no toast comes from there.
   */
  private boolean wallpaperPending = false;
  /**
   * Set to 2 in ensureStoragePermission and read by the rationale dialog; it must equal the case 2
   * handled in onRequestPermissionsResult.
   */
  private int permissionRequestCode;
  /**
   * Field initializers run in declaration order, so captionsDefault is already true when this
   * reads it.
   */
  private boolean captionsVisible = this.captionsDefault;
  /**
   * Passed to each new fragment in getItem.
   */
  private BitmapCache bitmapCache = null;

  static {
    navigationChecker = new NavigationChecker();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // set the title
    setToolbarTitle(R.string.Gallery203615_activity_title);

    // The key is the same "CaptionState" that onSaveInstanceState writes, so rename both together.
    // A restored state defaults to true, while a fresh start uses captionsDefault.
    this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(
      "CaptionState", true) : this.captionsDefault;
    // Assigned before the adapter is attached, so fragments built by getItem receive the cache
    // rather than null.
    this.bitmapCache = BitmapCache.getInstance(this);

    // listen for a wallpaper having been set so we can notify the user
    IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Matches the unregister call in onDestroy.
    this.registerReceiver(this.wallpaperReceiver, intentFilter);

    // create the adapter and view pager
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.pager);

    // convert dp to pixels (for high density devices)
    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources
      ().getDisplayMetrics());
    // Example: at a density of 2.0 the 16 dp margin becomes 32 px; at 1.33 it is 21.28 and the int
    // cast truncates it to 21.
    viewPager.setPageMargin(pageMargin);
    viewPager.setAdapter(pagerAdapter);
    // This activity gets the page callbacks that keep captions in sync as the user swipes.
    viewPager.setOnPageChangeListener(this);

    // read the initial page index from the calling intent
    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      // Missing extras or a missing key give -1, leaving the pager on page 0; an index_position of
      // 3 opens the fourth photo without scroll animation.
      int pageIndex = extras != null ? extras.getInt("index_position", -1) : -1;
      if (pageIndex != -1) {
        viewPager.setCurrentItem(pageIndex, false);
      }
    }

    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // Loads the CONTENT banner into contentAdLayout; onDelayedAdLoad repeats the same load into
    // the same container.
    AdBanner.load(this, adLayout, AdPlacement.CONTENT);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Reloads the banner into the same container onCreate used.
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdBanner.load(this, adLayout, AdPlacement.CONTENT);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();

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
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here pairs with the registration in onCreate so the receiver does not outlive
    // the activity.
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // The key must match the one read in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", this.captionsVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The flag is set before the superclass restores state; onCreate already read the same key,
      // so this yields the same value.
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Gets the name of the activity used in analytics logging.
   */
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery203615_activity_title);
  }

  /**
   * Gets the type of activity used in analytics logging.
   */
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isParentReachable() {
    // Parent reachability is decided by the shared checker for the "material" key.
    return navigationChecker.isReachable(this, "material");
  }

  /**
   * Gets whether this activity should handle setting the window, action bar, status bar and
   * navigation bar color based on the current theme color set in the global settings screen,
   * overriding any other settings.
   * If false then the activity itself must handle theme colors.
   */
  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected int getDetailOverridesResId() {
    // Turns unpinned detail styles into their pinned counterparts and passes any other style
    // through: UnpinnedNoImage becomes PinnedNoImage, and UnpinnedWithBackgroundImage becomes
    // PinnedWithBackgroundImage.
    int baseTemplateDetailOverrides = super.getDetailOverridesResId();
    if (baseTemplateDetailOverrides ==
      R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (baseTemplateDetailOverrides ==
      R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    } else {
      return baseTemplateDetailOverrides;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      // The captions item is kept only when captionsDefault is true. set_as_wallpaper is dropped
      // when DeviceCapabilities reports wallpaper as disabled.
      if (!this.captionsDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!this.wallpaperSupported) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    // Share is added in code rather than inflated, and it always shows as an action with the share
    // icon.
    if (shareEnabled) {
      MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (share != null) {
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        share.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    // Whatever the superclass adds, its result decides whether the menu is shown.
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    final int action = item.getItemId();

    if (action == R.id.set_as_wallpaper) {
      // The permission check either sets the wallpaper at once or leaves it to
      // onRequestPermissionsResult.
      ensureStoragePermission();
      return true;
    } else if (action == R.id.share) {
      // Shares the photo on screen; a null chooser (sharing off or the copy failed) starts
      // nothing.
      int pageIndex = viewPager.getCurrentItem();
      Intent shared = createShareChooser(pageIndex);
      if (shared != null) {
        startActivity(shared);
      }
      return true;
    } else if (action == R.id.captions) {
      this.captionsVisible = !this.captionsVisible;

      // update the current page
      int pageIndex = viewPager.getCurrentItem();
      // Only the visible page is forced to redraw; the loop below updates the others without a
      // redraw.
      this.updatePageState(pageIndex, this.captionsVisible, true);

      // update the rest
      for (int i = 0; i < pagerAdapter.getCount(); i++) {
        Fragment page = null;
        WeakReference<Fragment> ref = pagerAdapter.pageRefs.get(i);
        if (ref != null) {
          page = ref.get();
        }
        // Casting null gives null, so cleared or absent references fall through to the null check
        // below.
        PhotoViewerFragment fragment = (PhotoViewerFragment) page;
        if (i != pageIndex && fragment != null) {
          fragment.setCaptionsVisible(this.captionsVisible, false);
        }
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperSupported) {
      // The group id carries the action (1 wallpaper, 3 share), while every item id is 0;
      // onContextItemSelected switches on the group.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int pageIndex = viewPager.getCurrentItem();
    if (pageIndex == -1) {
      return super.onContextItemSelected(item);
    }
    // Group 2 is consumed with no action, and unknown groups go to the superclass.
    switch (item.getGroupId()) {
      case 1:
        if (wallpaperSupported) {
          ensureStoragePermission();
        }
        break;
      case 2:
        break;
      case 3:
        if (shareEnabled) {
          Intent shared = createShareChooser(pageIndex);
          if (shared != null) {
            startActivity(shared);
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  private void ensureStoragePermission() {
    // Stored so the rationale dialog's listener requests with the same code that
    // onRequestPermissionsResult handles.
    this.permissionRequestCode = 2;
    // If already granted, the current page becomes the wallpaper right away; otherwise permission
    // is requested, after a rationale dialog when the system asks for one.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener onOkClick = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Cancel shares this listener, so any button other than OK closes the dialog without
            // requesting and the wallpaper is not set.
            if (which != DialogInterface.BUTTON_POSITIVE) {
              return;
            }
            ActivityCompat.requestPermissions(Gallery203615_Content.this, new String[]{Manifest
              .permission.WRITE_EXTERNAL_STORAGE}, Gallery203615_Content.this.permissionRequestCode);
          }
        };
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onOkClick).setNegativeButton(android.R.string.cancel, onOkClick).create().show();
      } else {
        // Uses the literal 2, the same value just stored in permissionRequestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
          .WRITE_EXTERNAL_STORAGE}, 2);
      }
    } else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[]
                                           permissions, final int[] grantResults) {
    switch (requestCode) {
      case 2:
        // An empty result array or a denial ends here with nothing set; on a grant the wallpaper
        // comes from the page current at that moment.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(viewPager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Clears the pager's pendingItem, then reapplies the current caption setting to the page at
    // position.
    this.viewPager.pendingItem = null;
    this.updatePageState(position, this.captionsVisible, false);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a drag, position and position + 1 are the two pages that can be on screen; dragging
    // from page 2 toward 3 updates pages 2 and 3, and on the last page the + 1 is rejected by the
    // bounds check.
    this.updatePageState(position, this.captionsVisible, false);
    this.updatePageState(position + 1, this.captionsVisible, false);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // ignore this one
  }

  private void updatePageState(int position, boolean showCaption, boolean forceRedraw) {
    // With 10 photos, positions -1 and 10 return here without touching the adapter.
    if (position < 0 || position >= pagerAdapter.getCount()) {
      return;
    }
    // instantiateItem returns the existing fragment for the position or builds one through
    // getItem, and it refreshes that position's weak reference each time.
    PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem
      (this.viewPager, position);
    if (fragment != null) {
      fragment.setCaptionsVisible(showCaption, forceRedraw);
    }
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by position and held weakly so the map does not keep fragments alive; references are
     * cleared but keys are never removed.
     */
    Map<Integer, WeakReference<Fragment>> pageRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Resources res = getResources();
      if (res != null) {
        // All three arrays are read by the same index, so the titles and captions arrays need at
        // least as many entries as the files array or this throws ArrayIndexOutOfBoundsException.
        String[] photos = res.getStringArray(R.array.Gallery203615_photo_files);
        String[] photoTitles = res.getStringArray(R.array.Gallery203615_photo_titles);
        String[] photoCaptions = res.getStringArray(R.array.Gallery203615_photo_captions);
        if (photos != null && photoTitles != null && photoCaptions != null) {
          // The folder prefix must match the one in getPhotoAssetPath, since sharing and wallpaper
          // open the asset by that path.
          String photoPath = "Gallery203615/gallery_979706_847757_203615/" + photos[position];
          // Each new page starts with the caption state current when it is built.
          return PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position],
            captionsVisible, bitmapCache);
        }
      }
      return null;
    }

    @Override
    public int getCount() {
      Resources res = getResources();
      final String[] photos = res.getStringArray(R.array.Gallery203615_photo_files);
      // The count comes only from the files array; the title and caption lengths are not checked.
      return photos.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // Clears the reference for a destroyed page so the caption loop skips it; the map keeps the
      // key.
      WeakReference<Fragment> ref = pageRefs.get(position);
      if (ref != null) {
        ref.clear();
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object obj = super.instantiateItem(container, position);
      if (obj != null) {
        PhotoViewerFragment frag = (PhotoViewerFragment) obj;
        // Remove any existing ref
        WeakReference<Fragment> ref = pageRefs.get(position);
        if (ref != null) {
          ref.clear();
        }
        // Replaced on every call, so the map always points to the most recently returned fragment
        // for this position.
        pageRefs.put(position, new WeakReference<>(frag));
      }
      return obj;
    }
  }

  private final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The broadcast arrives for any wallpaper change, so the toast appears only when this
      // activity set the wallpaper through setStream.
      if (Gallery203615_Content.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery203615_Content.this.wallpaperPending = false;
      }
    }
  }

  private void setAsWallpaper(int pageIndex) {
    // Returns at once when DeviceCapabilities reports wallpaper as disabled.
    if (!this.wallpaperSupported) {
      return;
    }
    // Below GINGERBREAD, unless isAttachDataSupported() returns true, the asset is streamed straight into
    // WallpaperManager and the chooser path below is never reached.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.isAttachDataSupported()) {
      // older devices set the wallpaper directly from the asset
      String photoPath = getPhotoAssetPath(pageIndex);
      // An out-of-range index gives an empty path, and nothing happens.
      if (photoPath != "") {
        try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
          // Set before setStream so the broadcast that follows finds it true; an IOException
          // resets it and shows the failure toast instead.
          this.wallpaperPending = true;
          WallpaperManager.getInstance(this).setStream(inputStream);
          this.getActivityTitleForAnalytics();
        } catch (IOException ioex) {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
      return;
    }

    if (!this.wallpaperSupported) {
      return;
    }
    String photoPath = getPhotoAssetPath(pageIndex);
    if (photoPath == "") {
      return;
    }

    // copy the photo to the pictures folder and look up its media store entry
    Uri fileUri = copyPhotoToPictures(pageIndex, this.wallpaperSupported);
    File file = new File(fileUri.getPath());
    String filePath = file.getAbsolutePath();
    // Finds an existing MediaStore row for the copied path and builds a content URI from its _ID
    // (id 42 gives EXTERNAL_CONTENT_URI/42); otherwise a new row is inserted if the file exists,
    // and with no file the URI is null and nothing is offered.
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
      new String[]{filePath}, null);
    final Uri uri;
    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
      uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf
        (id));
    } else if (file.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      uri = null;
    }
    // Closed after both lookup branches have run, whether or not a row matched.
    if (cursor != null) {
      cursor.close();
    }
    if (uri != null) {
      Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
      wallpaperIntent.setDataAndType(uri, "image/*");
      wallpaperIntent.putExtra("mimeType", "image/*");
      // These grants let the chosen app open the MediaStore URI.
      wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent
        .FLAG_GRANT_READ_URI_PERMISSION);

      Intent sender = Intent.createChooser(wallpaperIntent, getString(R.string
        .set_as_chooser_title));
      sender.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      this.getActivityTitleForAnalytics();
      try {
        startActivity(sender);
      } catch (ActivityNotFoundException ex) {
        // If no activity takes the chooser, WallpaperUtils shows its fallback when it has one;
        // otherwise the asset is streamed into WallpaperManager as on the direct path.
        if (WallpaperUtils.hasFallback()) {
          WallpaperUtils.showFallback(this);
          return;
        }
        try {
          if (photoPath != "") {
            try (InputStream inputStream = Gallery203615_Content.this.getResources().getAssets()
                .open(photoPath)) {
              this.wallpaperPending = true;
              WallpaperManager.getInstance(Gallery203615_Content.this).setStream(inputStream);
              Gallery203615_Content.this.getActivityTitleForAnalytics();
            } catch (IOException ioex) {
              this.wallpaperPending = false;
              Toast.makeText(Gallery203615_Content.this, R.string
                .failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } catch (NullPointerException npe) {
          // ignored
        }
      }
    }
  }

  /**
   * Copies the asset into the app's private files directory under a timestamped name and returns a
   * SEND intent with a FileProvider URI, or null when sharing is off, the index is out of range,
   * or any step throws.
   */
  private Intent createShareIntent(int pageIndex) {

    if (!shareEnabled) {
      return null;
    }

    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    String photoPath = getPhotoAssetPath(pageIndex);

    if (photoPath == "") {
      return null;
    }

    // get the file name extension
    String fileName = photoPath.substring(photoPath.lastIndexOf("."));
    // The millisecond timestamp gives each share a distinct name, such as 123456.jpg.
    fileName = System.currentTimeMillis() + fileName;

    File outputFile = new File(getFilesDir(), fileName);

    try (InputStream in = getAssets().open(photoPath);
         FileOutputStream out = new FileOutputStream(outputFile)) {
      // Copy the bits from the instream to the outstream
      byte[] buf = new byte[1024];
      int len;
      // read returns -1 at end of stream, which ends the loop.
      while ((len = in.read(buf, 0, buf.length)) > 0) {
        out.write(buf, 0, len);
      }

      // The authority is the package name plus ".provider".
      Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() +
        ".provider", outputFile);
      // Without this grant the receiving app could not open the content URI.
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
      return shareIntent;

    } catch (Exception ex) {
      // Any failure, including a failed copy or URI lookup, yields null, so the caller starts
      // nothing.
      return null;
    }
  }

  private Intent createShareChooser(int pageIndex) {
    if (!this.shareEnabled) {
      return null;
    }
    final Intent shareIntent = createShareIntent(pageIndex);
    if (shareIntent == null) {
      return null;
    }
    // Wraps the intent so the user picks the target app under the share_using title.
    return Intent.createChooser(shareIntent, getString(R.string.share_using));
  }

  /**
   * Maps a page index to its asset path, returning an empty string for an index outside the files
   * array; callers treat the empty string as no photo.
   */
  private String getPhotoAssetPath(int pageIndex) {
    String[] photos = getResources().getStringArray(R.array.Gallery203615_photo_files);
    if (pageIndex < 0 || pageIndex >= photos.length) {
      return "";
    }
    String photoName = photos[pageIndex];
    if (photoName == "") {
      return "";
    }
    return "Gallery203615/gallery_979706_847757_203615/" + photos[pageIndex];
  }

  private Uri copyPhotoToPictures(int pageIndex, boolean forWallpaper) {
    final String photoPath = getPhotoAssetPath(pageIndex);
    String photoName = "";
    String photoExt = ".jpg";
    Uri uri = null;
    File outputFile = null;

    if (photoPath != "") {
      uri = Uri.parse(photoPath);
      if (uri != null) {
        photoName = uri.getLastPathSegment();
        // Takes the extension from the last dot, keeping the dot.
        photoExt = photoName.substring(photoName.lastIndexOf("."));
        if (forWallpaper) {
          if (photoName == null || "".equals(photoName)) {
            photoName = "wallpaper";
            photoExt = ".jpg";
          } else {
            // For a wallpaper the base name becomes wallpaper with the original extension:
            // sunset.png is copied as wallpaper.png, or wallpaper1.png if that exists.
            photoExt = photoName.substring(photoName.lastIndexOf("."));
            photoName = "wallpaper";
          }
        } else {
          // For other uses the original asset file name is kept.
          if (photoName == null || "".equals(photoName)) {
            photoName = "image";
            photoExt = ".jpg";
          }
        }

        File outputDir;
        // On FROYO and later the public pictures directory comes from Environment; earlier builds
        // assemble the same Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_PICTURES), File.separator + "Statut francais");
        } else {
          String dir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
            File.separator + "Statut francais";
          outputDir = new File(dir);
        }
        if (!outputDir.exists()) {
          outputDir.mkdirs();
        }

        String fileName = outputDir.getAbsolutePath();
        if (fileName != null) {
          fileName = uniqueFilePath(fileName, photoName, photoExt);
        }
        if (fileName != null) {
          uri = Uri.parse(fileName);
          if (uri != null) {
            outputFile = new File(uri.getPath());
          }
        } else {
          uri = null;
        }
        if (outputFile != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
            copyAssetToFile(afd, outputFile);
            // Asks the media scanner to index the new file so gallery apps and MediaStore can see
            // it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          } catch (IOException ioe) {
            ioe.printStackTrace();
            // No partial copy is left to be registered and offered as wallpaper.
            outputFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return uri;
  }

  private static String uniqueFilePath(String dirPath, String name, String extension) {
    String fileName = name + extension;
    int count = 0;
    File file = new File(dirPath, fileName);
    while (file.exists()) {
      count++;
      fileName = name + count + extension;
      file = new File(dirPath, fileName);
    }
    return "file://" + dirPath + File.separator + fileName;
  }

  /**
   * Streams the asset into the output file through an 8 KB buffer; a read or write IOException is
   * printed and rethrown, and the streams are closed in the finally block.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File output) throws
    IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      int len;
      in = new BufferedInputStream(assetFileDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(output));
      // read returns -1 at end of stream, and each chunk writes only the len bytes read.
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
    } catch (IOException ioex) {
      ioex.printStackTrace();
      throw ioex;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ioex) {
        ioex.printStackTrace();
        throw ioex;
      }
    }
  }

}
