/*
 * Serves files packaged in the app's assets to other apps through content URIs, where the URI path
 * minus its leading slash is the asset name. openAssetFile and openTypedAssetFile both open that
 * asset with AssetManager.openFd, and query returns a one-row cursor that describes it. insert,
 * delete, update and openFile do nothing. The AssetManager is fetched once in onCreate and shared
 * by every reader, and getType and query report every asset as image/jpeg.
 */
package com.mivorio.dev847757.app979706;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Captured once at creation so every later read reuses the same AssetManager; the read
        // methods rely on onCreate having run first.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // A URI path such as /dir/a.jpg becomes dir/a.jpg, the form openFd expects relative to
            // the assets root.
            String filename = uri.getPath().substring(1);
            if (filename != null) {
                return assetManager.openFd(filename);
            }
        } catch (IOException e) {
        }
        // Reached when openFd throws, for example for a missing asset. The caller gets a localized
        // message that includes the URI.
        throw new FileNotFoundException(errorMessageFor(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, and in that case the SIZE column is left out of
        // the cursor.
        long fileLength = 0;

        try {
            String filename = uri.getPath().substring(1);
            if (filename != null) {
                AssetFileDescriptor assetFd = assetManager.openFd(filename);
                if (assetFd != null) {
                    fileLength = assetFd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed straight away. A
                        // failing close is ignored because the length is already read.
                        assetFd.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
        }
        // Example: a 20480-byte asset yields four columns with SIZE 20480, while an unreadable
        // asset yields three columns with no SIZE, so a client never sees a size of zero.
        String[] queryProjection = fileLength == 0 ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.Media.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.Media.DATA };
        MatrixCursor cursor = new MatrixCursor(queryProjection);
        Object[] row;
        if (fileLength == 0) {
            // The last path segment serves as both the display name and the DATA value.
            row = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        } else {
            row = new Object[] { uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment() };
        }

        cursor.addRow(row);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        try {
            String filename = uri.getPath().substring(1);
            if (filename != null) {
                return assetManager.openFd(filename);
            }
        } catch (IOException e) {
        }
        throw new FileNotFoundException(errorMessageFor(uri));
    }

    /**
     * Formats the failure text through the application instance's string resources, so that
     * instance must already exist.
     */
    private static String errorMessageFor(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
