package com.mivorio.dev847757.app979706;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, scaled down to the size of its ImageView, and puts it in
 * the BitmapCache. The view shows it only while its tag still holds that asset path, so a cell
 * that was recycled for another photo keeps its own.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final WeakReference<ImageView> imageViewRef;
    private final String assetPath;
    private final AssetManager assets;
    private final Resources resources;
    private final BitmapCache cache;
    private final int targetSize;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
        this.assets = imageView.getContext().getAssets();
        this.resources = imageView.getResources();
        this.cache = BitmapCache.getInstance(imageView.getContext());
        this.targetSize = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            // Halves the size while both sides stay at least as large as the cell.
            options.inSampleSize = 1;
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
