/*
 * Shows a grid of bundled photo assets and lets the user open one, set it as wallpaper or share
 * it. onCreate sizes square cells from the display and hands that size to PhotoAdapter, whose view
 * holders report taps to onPhotoClick and build a long-press menu whose item id is the adapter
 * position. onContextItemSelected sends the wallpaper entry through a storage-permission check to
 * setAsWallpaper, keeping the position in pendingPosition so onRequestPermissionsResult can resume
 * it. setAsWallpaper either streams the asset straight to WallpaperManager or copies it to the
 * pictures folder, finds or registers it in MediaStore and offers an ACTION_ATTACH_DATA chooser.
 * wallpaperPending links a direct set to WallpaperReceiver, which shows a success toast when the
 * system reports the change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery203615 extends MivorioActivity implements OnItemClickListener {
   /**
    * Shared by every instance; isParentReachable is its only user here.
    */
   private static MivorioActivity.NavigationChecker navigationHelper = new MivorioActivity.NavigationChecker();
   /**
    * Static so the nested view holders can read both flags when deciding which menu entries exist;
    * wallpaperEnabled is computed once, when the class loads.
    */
   private static boolean shareEnabled = true;
   private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

   /**
    * Set to true just before a direct setStream call, and cleared on failure or by
    * WallpaperReceiver after it shows the success toast.
    */
   private boolean wallpaperPending = false;
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
   PhotoAdapter adapter;
   private int columnCount = 0;
   /**
    * -1 means not yet resolved; onCreate fills it on first creation.
    */
   int themeId = -1;
   private int pendingIndex = -1;
   /**
    * Set to 2 before a wallpaper permission request; the rationale dialog passes it on, and
    * onRequestPermissionsResult only handles code 2.
    */
   int permissionRequestCode;
   /**
    * Adapter position of the photo waiting on the storage permission.
    */
   private int pendingPosition;
   /**
    * Thumbnail edge length in pixels, set in onCreate.
    */
   private int itemSize = 0;
   protected RecyclerView.LayoutManager layoutManager;
   protected RecyclerView recyclerView;
   /**
    * 0 gives a vertical list, 1 a grid, and any other value a list; the constructor picks the
    * grid.
    */
   private int layoutMode;

   public Gallery203615() {
      this.layoutMode = 1;
   }

   // Copies the photo asset into the public pictures folder and returns its file URI.
   private Uri copyPhotoToStorage(int index, boolean forWallpaper) {
      // An empty string means the photo array has no file name at this index.
      String path = this.getPhotoPath(index);
      File file = null;
      if(path != "") {
         Uri assetUri = Uri.parse(path);
         if(assetUri != null) {
            String name = assetUri.getLastPathSegment();
            // The extension keeps its dot, so "a.png" gives ".png".
            String extension = name.substring(name.lastIndexOf("."));
            // A wallpaper copy is always named "wallpaper" with the asset's extension, so repeated
            // copies become wallpaper.png, wallpaper1.png and so on.
            if(forWallpaper) {
               if(name != null && !"".equals(name)) {
                  extension = name.substring(name.lastIndexOf("."));
                  name = "wallpaper";
               } else {
                  name = "wallpaper";
                  extension = ".jpg";
               }
            } else if(name == null || "".equals(name)) {
               name = "image";
               extension = ".jpg";
            }

            File folder;
            // API 8 and later use the public pictures directory; older releases build the same
            // subfolder path by hand under the external storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Statut francais");
            } else {
               folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Statut francais");
            }

            // mkdirs also creates any missing parent folders.
            if(!folder.exists()) {
               folder.mkdirs();
            }

            String absolutePath = folder.getAbsolutePath();
            if(absolutePath != null) {
               absolutePath = uniqueFilePath(absolutePath, name, extension);
            }

            Uri fileUri;
            if(absolutePath != null) {
               // Parsing it back gives a URI whose getPath is the plain absolute path used for the
               // File.
               fileUri = Uri.parse(absolutePath);
               if(fileUri != null) {
                  file = new File(fileUri.getPath());
               }
            } else {
               fileUri = null;
            }

            if(file != null) {
               try {
                  copyAssetToFile(this.getResources().getAssets().openFd(path), file);
                  // Asks the media scanner to index the new file, so gallery apps and the
                  // MediaStore lookup in setAsWallpaper can find it.
                  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                  return fileUri;
               } catch (IOException e) {
                  e.printStackTrace();
                  // No partial copy is left to be registered and offered as wallpaper.
                  file.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return fileUri;
               }
            }

            // Reached when the parsed URI gave no File to write.
            return fileUri;
         }
      }

      return null;
   }

   // Appends a counter to the file name until no such file exists in the folder.
   private static String uniqueFilePath(String folder, String name, String extension) {
      // Example with "wallpaper" and ".jpg": wallpaper.jpg is tried first, then wallpaper1.jpg,
      // wallpaper2.jpg and so on; the counter is incremented before use, so no name ever ends in
      // 0.
      String fileName = name + extension;
      File file = new File(folder, fileName);
      int counter = 0;

      while(file.exists()) {
         ++counter;
         fileName = name + counter + extension;
         file = new File(folder, fileName);
      }

      // Built as a file URI string so the caller can parse it with Uri.parse.
      return "file://" + folder + File.separator + fileName;
   }

   /**
    * Streams the asset into the file in 8 KiB chunks; errors are logged and rethrown, so the
    * caller can delete the partial file.
    */
   private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
      InputStream input = null;
      OutputStream output = null;

      try {
         byte[] buffer = new byte[8192];
         // createInputStream reads only the asset's own section of the descriptor.
         input = new BufferedInputStream(descriptor.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(file));

         while(true) {
            int read = input.read(buffer);
            // read returns -1 at the end of the stream, which ends the copy.
            if(read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         // Input is closed before output; closing the buffered output also flushes its last bytes,
         // and a failure there is rethrown too.
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    * Indexes R.array.Gallery203615_photo_files with the same position the adapter uses for
    * R.array.Gallery203615_photo_index_files; an index outside the array throws.
    */
   private String getPhotoPath(int index) {
      String[] photoFiles = this.getResources().getStringArray(R.array.Gallery203615_photo_files);
      if(photoFiles[index] != "") {
         return "Gallery203615/gallery_979706_847757_203615/" + photoFiles[index];
      }

      return "";
   }

   /**
    * Takes one of two routes: older devices without attach-data support get the asset streamed
    * straight to WallpaperManager, and all others get a copy in storage handed to a chooser.
    */
   private void setAsWallpaper(int index) {
      if(wallpaperEnabled) {
         // Only below API 9, and only when WallpaperUtils reports no attach-data support.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.isAttachDataSupported()) {
            String path = this.getPhotoPath(index);
            if(path != "") {
               try (InputStream stream = this.getResources().getAssets().open(path)) {
                  // The flag goes up before setStream so WallpaperReceiver can match the change
                  // broadcast to this request.
                  this.wallpaperPending = true;
                  WallpaperManager.getInstance(this).setStream(stream);
                  this.getActivityTitleForAnalytics();
                  return;
               } catch (IOException e) {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
               }
            }

            return;
         }

         if(wallpaperEnabled) {
            String path = this.getPhotoPath(index);
            if(path != "") {
               // wallpaperEnabled is true on this path, so the copy is named "wallpaper".
               Uri fileUri = this.copyPhotoToStorage(index, wallpaperEnabled);
               File file = new File(fileUri.getPath());
               String absolutePath = file.getAbsolutePath();
               // Looks for a MediaStore row whose DATA column equals the copy's path, so an image
               // already indexed is reused rather than added again.
               Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
               Uri mediaUri;
               if(cursor != null && cursor.moveToFirst()) {
                  int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                  // The content URI is EXTERNAL_CONTENT_URI with the row id appended as the last
                  // segment.
                  mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
               } else if(file.exists()) {
                  // No row yet, but the file is on disk: a row holding only its path is inserted.
                  ContentValues values = new ContentValues();
                  values.put(MediaStore.Images.Media.DATA, absolutePath);
                  mediaUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               } else {
                  mediaUri = null;
               }

               // The cursor is closed whether or not a row matched.
               if(cursor != null) {
                  cursor.close();
               }

               if(mediaUri != null) {
                  Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                  attachIntent.setDataAndType(mediaUri, "image/*");
                  attachIntent.putExtra("mimeType", "image/*");
                  // Lets the receiving app open the media URI.
                  attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                  // Starts the chooser in a new task.
                  chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  this.getActivityTitleForAnalytics();

                  try {
                     // On success the flag stays unset, since the app picked in the chooser
                     // applies the wallpaper.
                     this.startActivity(chooser);
                     return;
                  } catch (ActivityNotFoundException e) {
                     // When no app answers the chooser, a WallpaperUtils fallback is preferred if
                     // one exists.
                     if(WallpaperUtils.hasFallback()) {
                        WallpaperUtils.showFallback(this);
                        return;
                     }

                     // No app handles the chooser: set the wallpaper directly.
                     try {
                        if(path != "") {
                           try (InputStream stream = this.getResources().getAssets().open(path)) {
                              this.wallpaperPending = true;
                              WallpaperManager.getInstance(this).setStream(stream);
                              this.getActivityTitleForAnalytics();
                              return;
                           } catch (IOException ioException) {
                              this.wallpaperPending = false;
                              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              return;
                           }
                        }

                        return;
                     } catch (NullPointerException nullPointerException) {
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   public final void onPhotoClick(int position) {
      try {
         Class<?> contentClass = Class.forName("com.mivorio.dev847757.app979706.Gallery203615_Content");
         Intent intent = new Intent(this, contentClass);
         // An existing detail activity above this one is reused instead of stacked.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra("index_position", position);
         ActivityLauncher.startActivity(this, intent);
      } catch (ClassNotFoundException e) {
      }
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Gallery203615_activity_title);
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo Index";
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   public String[] getParentClassNamesArray() {
      // The parent activities come from a resource array, not from code.
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected boolean isParentReachable() {
      return navigationHelper.isReachable(this, "material");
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
   public boolean onContextItemSelected(MenuItem item) {
      // The item id holds the adapter position stored by onCreateContextMenu, and the group id
      // picks the action: 1 for wallpaper, 3 for share.
      int itemId = item.getItemId();
      // onCreateContextMenu stores NO_POSITION as the item id when the holder had no adapter
      // position. Such an item falls through to the superclass.
      if(itemId != RecyclerView.NO_POSITION) {
         switch(item.getGroupId()) {
         case 1:
            if(wallpaperEnabled) {
               this.permissionRequestCode = 2;
               // The position is saved before any permission request, since the result comes back
               // later through onRequestPermissionsResult.
               this.pendingPosition = itemId;
               if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                  // The explanation dialog appears only when the system reports that a rationale
                  // should be shown.
                  if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                     String message = this.getString(R.string.file_save_permission_request);
                     DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                           // Only a positive answer leads on to the system permission request.
                           if(which != DialogInterface.BUTTON_POSITIVE) {
                              return;
                           }

                           ActivityCompat.requestPermissions(Gallery203615.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery203615.this.permissionRequestCode);
                        }
                     };
                     // Both buttons share one listener, which checks which button was pressed.
                     new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                     return true;
                  }

                  ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                  return true;
               }

               // The permission is already granted, so the wallpaper is set at once.
               this.setAsWallpaper(this.pendingPosition);
            }
            break;
         case 2:
            // Group 2 is never added by onCreateContextMenu; it is consumed without action.
            break;
         case 3:
            if(shareEnabled) {
               Intent shareIntent;
               if(shareEnabled) {
                  Intent sendIntent = new Intent(Intent.ACTION_SEND);
                  sendIntent.setType("image/jpeg");
                  String path = this.getPhotoPath(itemId);
                  if(path != "") {
                     // The share URI puts the asset path after the app's content provider
                     // authority, so the receiving app reads the image through that provider.
                     sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev847757.app979706.provider.FileAssetProvider/" + path));
                     shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                  } else {
                     shareIntent = null;
                  }
               } else {
                  shareIntent = null;
               }

               if(shareIntent != null) {
                  this.startActivity(shareIntent);
                  return true;
               }
            }
            break;
         default:
            return super.onContextItemSelected(item);
         }

         // Groups 1 to 3 report the item as handled even when nothing was started, for example
         // when sharing is disabled.
         return true;
      }

      return super.onContextItemSelected(item);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered for the activity's whole lifetime and unregistered in onDestroy.
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(this.wallpaperReceiver, filter);
      if(this.themeId == -1) {
         this.themeId = ThemeResolver.resolveThemeId(this);
      }

      this.setToolbarTitle(R.string.Gallery203615_activity_title);
      this.recyclerView = this.findViewById(R.id.recycler);
      if(this.recyclerView != null) {
         Display display = ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
         // Fit at least three thumbnails across, then spread the width evenly over the columns.
         this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         // Example at 1000x1920: itemSize = min(333, 640) = 333 and 1000 / 333 = 3, but 3 < 3.003,
         // so the grid gets 4 columns; at 1080x1920 the split is exact and stays at 3.
         this.columnCount = display.getWidth() / this.itemSize;
         if(this.columnCount < (double)display.getWidth() / this.itemSize) {
            ++this.columnCount;
         }

         // The final size shares the width evenly: 1000 / 4 gives 250 pixels per cell.
         this.itemSize = display.getWidth() / this.columnCount;
         this.recyclerView.setHasFixedSize(true);
         // GridLayoutManager extends LinearLayoutManager, so one variable holds either.
         LinearLayoutManager manager;
         switch(this.layoutMode) {
         case 0:
            manager = new LinearLayoutManager(this);
            break;
         case 1:
            manager = new GridLayoutManager(this, this.columnCount);
            break;
         default:
            manager = new LinearLayoutManager(this);
            break;
         }

         this.layoutManager = manager;
         this.recyclerView.setLayoutManager(this.layoutManager);
         this.adapter = new PhotoAdapter(this, this.itemSize, this);
         // Spacing between cells is added only in grid mode.
         if(this.layoutMode == 1) {
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
         }

         this.recyclerView.setAdapter(this.adapter);
      }

      AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDelayedAdLoad() {
      // The ad is loaded again into the same container when the delayed load fires.
      super.onDelayedAdLoad();
      AdBanner.load(this, this.findViewById(R.id.contentAdLayout));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with the registerReceiver call in onCreate.
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only code 2, the wallpaper storage request, is handled here; any other code goes to the
      // superclass.
      if(requestCode != 2) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         return;
      }

      // A denied or cancelled request, which has an empty results array, does nothing.
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         // Resumes with the position saved in onContextItemSelected.
         this.setAsWallpaper(this.pendingPosition);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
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
      this.setContentView(R.layout.photo_index_main);
   }

   /**
    * Shows a toast only while a direct set is pending, so wallpaper changes from other sources, or
    * via the chooser route, stay silent.
    */
   private final class WallpaperReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context context, Intent intent) {
         if(Gallery203615.this.wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Gallery203615.this.wallpaperPending = false;
         }
      }
   }

   /**
    * Shows one cell per entry of R.array.Gallery203615_photo_index_files, loading each thumbnail
    * through BitmapCache.
    */
   public static final class PhotoAdapter extends RecyclerView.Adapter {
      private BitmapCache bitmapCache = null;
      int fileArrayRes;
      private final LayoutInflater inflater;
      Resources resources;
      String[] photoFiles;
      private int thumbSize;
      private OnItemClickListener listener;

      public PhotoAdapter(Context context, int thumbSize, OnItemClickListener listener) {
         this.fileArrayRes = R.array.Gallery203615_photo_index_files;
         this.inflater = LayoutInflater.from(context);
         this.bitmapCache = BitmapCache.getInstance(context);
         this.resources = context.getResources();
         this.photoFiles = this.resources.getStringArray(this.fileArrayRes);
         this.thumbSize = thumbSize;
         this.listener = listener;
      }

      @Override
      public final int getItemCount() {
         return this.photoFiles.length;
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
         if(photoHolder != null && photoHolder.thumbnail != null) {
            // Uses the same asset folder prefix as getPhotoPath, but with the index array's file
            // name.
            String path = "Gallery203615/gallery_979706_847757_203615/" + this.photoFiles[position];
            ThumbnailLoadTask task = new ThumbnailLoadTask(photoHolder.thumbnail, path);
            // The tag records the path this view now expects; it is cleared when the cache returns
            // a drawable at once, and stays set otherwise.
            photoHolder.thumbnail.setTag(path);
            BitmapDrawable drawable = this.bitmapCache.loadBitmap(path, task);
            if(drawable != null) {
               photoHolder.thumbnail.setImageDrawable(drawable);
               photoHolder.thumbnail.setTag(null);
            }
         }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
         // Each holder makes its thumbnail a square of thumbSize pixels.
         return new PhotoViewHolder(view, this.thumbSize, this.listener);
      }

      /**
       * Forwards taps to the listener and, when an action is enabled, builds the long-press menu.
       */
      public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;
         private OnItemClickListener listener;

         public PhotoViewHolder(View view, int size, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
            // Without an enabled action no context menu listener is set, so a long press opens
            // nothing.
            if(Gallery203615.wallpaperEnabled || Gallery203615.shareEnabled) {
               view.setOnCreateContextMenuListener(this);
            }

            this.thumbnail = view.findViewById(R.id.thumbnail);
            if(this.thumbnail != null) {
               this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }
         }

         @Override
         public final void onClick(View view) {
            if(this.listener != null) {
               // getAdapterPosition can return RecyclerView.NO_POSITION, and that value is passed
               // on unchanged.
               int position = this.getAdapterPosition();
               this.listener.onPhotoClick(position);
            }
         }

         @Override
         public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            int position = this.getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if(Gallery203615.wallpaperEnabled) {
               // Group ids 1 and 3 match the switch in onContextItemSelected; the item id carries
               // the position.
               menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }

            if(Gallery203615.shareEnabled) {
               menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
         }
      }
   }
}
