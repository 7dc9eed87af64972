/*
 * Shows a grid of asset photo thumbnails, opens a detail screen on tap, and offers
 * set-as-wallpaper and share from a long-press menu. onCreate sizes square cells from the display
 * and builds the RecyclerView with PhotoAdapter, whose view holders send clicks back through
 * OnItemClickListener. Setting a wallpaper needs write-storage permission: the request starts in
 * onContextItemSelected and resumes in onRequestPermissionsResult through selectedPosition. The
 * save step copies the asset to public storage and registers it with MediaStore before asking
 * another app to apply it, with WallpaperManager as a fallback. A receiver lives from onCreate to
 * onDestroy and toasts on success.
 */
package com.mivorio.dev847757.app979706;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery203610 extends MivorioActivity implements OnItemClickListener {

	/**
	 * Shared by all instances; isParentReachable delegates to it.
	 */
	private static MivorioActivity.NavigationChecker navigationChecker = new MivorioActivity.NavigationChecker();
	
	/**
	 * These static switches are read by the view holders as well as the activity, and the context
	 * menu is attached only when at least one of them is on.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = true;
	static {
		// Evaluated once at class load, turning wallpaper actions off for the whole process when
		// the device reports wallpapers disabled.
		wallpaperEnabled &= !DeviceCapabilities.isWallpaperDisabled();
	}
	
	/**
	 * -1 means not yet resolved, and onCreate fills it from ThemeResolver only in that case.
	 */
	int themeId = -1;
  	private int pendingIndex = -1;
  	/**
  	 * Set just before WallpaperManager.setStream and cleared by the receiver or on failure, so the
  	 * success toast appears only for wallpapers this activity set.
  	 */
  	private boolean wallpaperSetPending = false;

  	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
  	/**
  	 * Cell edge in pixels, computed in onCreate and handed to the adapter so each thumbnail is
  	 * square.
  	 */
  	private int itemWidth = 0;

	private int spanCount = 0;

	/**
	 * 0 selects a linear list and 1 a grid with spacing decoration; any other value falls back to
	 * a linear list.
	 */
	private int layoutType = 1;

	/**
	 * Set to 2 before requesting storage permission, the value that onRequestPermissionsResult
	 * matches.
	 */
	int storageRequestCode;
	/**
	 * Keeps the adapter position across the asynchronous permission request, so setWallpaper runs
	 * on the same photo after the grant.
	 */
	private int selectedPosition;

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) { // Only show toast if the wallpaper was set from us
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared so that later wallpaper changes made by other apps don't trigger the
				// toast.
				wallpaperSetPending = false;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Active for the activity's whole life; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, intentFilter);
		
		if (themeId == -1) {
			themeId = ThemeResolver.resolveThemeId(this);
		}

		setToolbarTitle(R.string.Gallery203610_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
    	if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    		@SuppressWarnings("deprecation")
    		int width = display.getWidth();
    		@SuppressWarnings("deprecation")
    		int height = display.getHeight();

    		// Example: on a 1080x1920 display the cell is min(360, 640) = 360 and the span is 3.
    		// On 1920x1080 the cell is min(640, 360) = 360 and the span is 1920/360 = 5.
    		itemWidth = Math.min(width / 3, height / 3);
    		spanCount = width / itemWidth;
    		// Rounds the span up when the width isn't a whole multiple of the cell, so 1920/360 =
    		// 5.33 gives 6.
    		if (spanCount < ((double) width / itemWidth)) {
    			spanCount++;
    		}

    		// Shrinks the cells so that spanCount of them exactly fill the width, for example
    		// 1920/6 = 320.
    		itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

    		adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == 1) {
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

    		recyclerView.setAdapter(adapter);
    	}
    	
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loads a banner into the layout's ad container, and onDelayedAdLoad repeats this later.
		AdBanner.load(this, contentAdLayout);
	}

	RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
	PhotoAdapter adapter;

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Thumbnails come from this array, while getPhotoPath reads a different array for saving
		 * and sharing, so the two arrays must match by index.
		 */
		int photoFilesArrayId = R.array.Gallery203610_photo_index_files;
		String[] photoFiles;
		Resources resources;

		private BitmapCache imageLoader = null;
		private final LayoutInflater inflater;

		private OnItemClickListener itemClickListener;
		private int itemSize;

		public PhotoAdapter(Context context, int size, OnItemClickListener itemClickListener) {
			inflater = LayoutInflater.from(context);
			this.imageLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.itemSize = size;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The folder prefix gives the path under assets, and the same string serves as
				// both the cache key and the view tag.
				String filename = "Gallery203610/gallery_979706_847757_203610/" + photoFiles[position];
				ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(viewHolder.thumbnail, filename);
				// The tag is set before the cache lookup and cleared on a cache hit, so a non-null
				// tag marks a thumbnail still waiting on its load task.
				viewHolder.thumbnail.setTag(filename);
				BitmapDrawable cachedViewBitmap = imageLoader.loadBitmap(filename, thumbnailLoadTask);
				if (cachedViewBitmap != null) {
					viewHolder.thumbnail.setImageDrawable(cachedViewBitmap);
					viewHolder.thumbnail.setTag(null);
				}

			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated against the parent for layout params but not attached, because RecyclerView
			// attaches item views itself.
			View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(itemLayoutView, itemSize, itemClickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private OnItemClickListener clickListener;

			public PhotoViewHolder(View view, int size, OnItemClickListener itemClickListener) {
				super(view);
				this.clickListener = itemClickListener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces each thumbnail to the square cell size computed by the activity.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// Reads the adapter position at click time rather than the position at bind
					// time.
					int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The item id carries the adapter position and the group id carries the
					// action, 1 for wallpaper and 3 for share, which onContextItemSelected
					// decodes.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

    private Uri saveImageToStorage(int index, boolean wallpaper) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String srcFilename = assetUri.getLastPathSegment();
                // The extension includes the dot, so a.jpg gives .jpg.
                String extension = srcFilename.substring(srcFilename.lastIndexOf("."));
                String type = "image";
                if (wallpaper) {
                    type = "wallpaper";
                    if (srcFilename != null && !"".equals(srcFilename)) {
                        extension = srcFilename.substring(srcFilename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (srcFilename != null && !"".equals(srcFilename)) {
                        type = srcFilename;
                    } else {
                        extension = ".jpg";
                    }
                }

                File picsFolder = null;

                // Uses the public pictures directory API on FROYO and later, and builds a matching
                // location by hand on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Statut francais");
                } else {
                    picsFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Statut francais");
                }

                if (!picsFolder.exists()) {
                    // Created on demand; if the folder is still unusable, the copy below throws
                    // and is handled there.
                    picsFolder.mkdirs();
                }

                String uri = picsFolder.getAbsolutePath();
                if (uri != null) {
                    uri = uniqueFileUri(uri, type, extension);
                }
                Uri contentUri = null;
                File contentFile = null;
                if (uri != null) {
                    contentUri = Uri.parse(uri);
                    if (contentUri != null) {
                        contentFile = new File(contentUri.getPath());
                    }
                }

                if (contentFile != null) {
                    try {
                        AssetFileDescriptor inputFd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(inputFd, contentFile);
                        // Scanning runs asynchronously, which is why setWallpaper inserts a
                        // MediaStore row itself when its query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left to be registered and offered as wallpaper.
                        contentFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Also returned after a failed copy whose file was deleted; in that case
                // setWallpaper finds no row and, since the file is absent, inserts none.
                return contentUri;
            }
        }
        return null;
    }

    // Builds a file:// uri in the folder, appending a counter until the name is free
    private static String uniqueFileUri(String folder, String name, String extension) {
        // Example: with name wallpaper and extension .jpg, it tries wallpaper.jpg, then
        // wallpaper1.jpg, then wallpaper2.jpg, and returns the first one that doesn't exist.
        String filename = name + extension;
        File file = new File(folder, filename);
        int counter = 0;
        for (; file.exists(); file = new File(folder, filename)) {
            counter++;
            filename = name + counter + extension;
        }
        return "file://" + folder + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8192-byte chunks and closes both streams in finally.
     * Errors are printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inputFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path by prefixing its entry from the photo files array with the
     * gallery asset folder.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery203610_photo_files);
        if (photoFiles[index] != "") {
            String photoPath = "Gallery203610/gallery_979706_847757_203610/" + photoFiles[index];
            return photoPath;
        }
        return "";
    }

    /**
     * Where ATTACH_DATA is usable, saves a copy, finds or creates its MediaStore row, and opens a
     * chooser for another app to apply it. If no app handles that, it shows WallpaperUtils'
     * fallback or streams the asset into WallpaperManager. Other devices take the WallpaperManager
     * route directly.
     */
    private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			Uri contentUri = null;
			File contentFile = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isAttachDataSupported()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        contentUri = saveImageToStorage(index, wallpaperEnabled);
                        contentFile = new File(contentUri.getPath());
                        String path = contentFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        String[] projection = { MediaStore.Images.Media._ID };
                        // Looks up an existing MediaStore row for the saved file by its absolute
                        // path.
                        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
                        Uri baseUri = null;
                        if (cur != null && cur.moveToFirst()) {
                            int idIdx = cur.getColumnIndex(MediaStore.MediaColumns._ID);
                            // The _ID becomes the last segment of the content URI, so id 42 yields
                            // the images URI followed by /42.
                            long id = cur.getInt(idIdx);
                            baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            if (contentFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, path);
                                // When the scanner has not indexed the file yet, a row is inserted
                                // directly with only its path.
                                baseUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (baseUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(baseUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the app chosen from the chooser read and write the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No app handles ATTACH_DATA, so the app's fallback UI is
                                // preferred, and without one the asset stream goes to
                                // WallpaperManager.
                                if (WallpaperUtils.hasFallback()) {
                                    WallpaperUtils.showFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                // Set before setStream so that the WALLPAPER_CHANGED
                                                // broadcast it causes shows the success toast.
                                                wallpaperSetPending = true;
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nfe) {
                                    }
                                }
                            }
                        }
                    }
                }
			} else {
                // Devices below GINGERBREAD without ATTACH_DATA support send the asset stream
                // straight to WallpaperManager.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery203610_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationChecker.isReachable(this, "material");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			Intent intent = null;
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Recorded before any permission request so the result callback can resume
						// with the same photo.
						storageRequestCode = 2;
						selectedPosition = position;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// When a rationale is due, an explanation dialog appears first, and
							// only its OK button triggers the request.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										switch (whichButton) {
											case Dialog.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery203610.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														storageRequestCode);
												break;
											case Dialog.BUTTON_NEGATIVE:
												// DO NOTHING
												break;
										}
									}
								};
								(new android.support.v7.app.AlertDialog.Builder(this))
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, okClickListener)
										.setNegativeButton(android.R.string.cancel, okClickListener)
										.create().show();
								return true;
							} else {
								// The literal 2 matches storageRequestCode and the case handled in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
							return true;
						}
						// Permission is already held, so the wallpaper is set immediately.
						setWallpaper(selectedPosition);
					}
					break;
				case 2:
					// The context menu never adds group 2, so this case does nothing.
					break;
				case 3:
					if (shareEnabled) {
						if (shareEnabled) {
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("image/jpeg");

							String filename = getPhotoPath(position);
							if (filename != "") {
								StringBuilder builder = new StringBuilder();
								// Builds a content URI whose path is the asset path; the asset
								// provider drops the leading slash to recover the asset name.
								builder.append("content://com.mivorio.dev847757.app979706.provider.FileAssetProvider/"
										+ filename);
								Uri uri = Uri.parse(builder.toString());
								sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
								intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
						}
						if (intent != null) {
							startActivity(intent);
							return true;
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Handled groups consume the event even when nothing was started.
			return true;
		}
		return super.onContextItemSelected(item);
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array means the request was interrupted, and only a grant
				// resumes setWallpaper.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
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
	public final void onPhotoClick(int index) {
		try {
			// The detail activity is looked up by name, and if the class is absent the tap is
			// ignored.
			Class<?> clz = Class.forName("com.mivorio.dev847757.app979706.Gallery203610_Content");
			
			Intent intent = new Intent(this, clz);
			// CLEAR_TOP removes activities above an existing detail instance in the task instead
			// of stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped position in the index_position extra.
			intent.putExtra("index_position", index);
			ActivityLauncher.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

}
