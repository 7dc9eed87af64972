package com.mivorio.dev847757.app979706;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app-wide thumbnail cache of the grids. A miss starts the caller's
 * ThumbnailLoadTask, which puts the decoded thumbnail here when it is done.
 */
public final class BitmapCache {

    private static BitmapCache instance;

    /** Sized in bytes: an eighth of what the VM may use. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String assetPath, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /** Returns the cached thumbnail of the asset, or starts the task and returns null. */
    public BitmapDrawable loadBitmap(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
