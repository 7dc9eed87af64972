/*
 * Describes each gallery under test by its grid and pager screens, its asset folder and the
 * resource ids of its string arrays. It also gives the reading and decoding helpers the tests use
 * to compare what a screen shows with the asset itself. Array entries are file names that get the
 * folder prepended, so folder ends with a slash.
 */
package com.mivorio.dev847757.app979706;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/** Test helper: each gallery's screens, asset folder and arrays, and reading its assets. */
enum Galleries {
    G203610(Gallery203610.class, Gallery203610_Content.class, "Gallery203610/gallery_979706_847757_203610/",
            R.array.Gallery203610_photo_index_files, R.array.Gallery203610_photo_files, R.array.Gallery203610_photo_titles,
            R.array.Gallery203610_photo_captions),
    G203615(Gallery203615.class, Gallery203615_Content.class, "Gallery203615/gallery_979706_847757_203615/",
            R.array.Gallery203615_photo_index_files, R.array.Gallery203615_photo_files, R.array.Gallery203615_photo_titles,
            R.array.Gallery203615_photo_captions);

    final Class<? extends MivorioActivity> grid;
    final Class<? extends MivorioActivity> pager;
    final String folder;
    /**
     * Resource ids of string arrays: thumbnails and photos hold file names relative to folder, and
     * titles and captions hold text at the same indices as photos.
     */
    final int thumbnails;
    final int photos;
    final int titles;
    final int captions;

    Galleries(Class<? extends MivorioActivity> grid, Class<? extends MivorioActivity> pager, String folder, int thumbnails, int photos, int titles, int captions) {
        this.grid = grid;
        this.pager = pager;
        this.folder = folder;
        this.thumbnails = thumbnails;
        this.photos = photos;
        this.titles = titles;
        this.captions = captions;
    }

    /**
     * For example, index 2 yields folder followed by the third entry of the photos array; an index
     * past the array's end throws.
     */
    String photo(Context context, int index) {
        return folder + context.getResources().getStringArray(photos)[index];
    }

    /**
     * Reads the stream to its end and closes it, even when reading throws.
     */
    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static Bitmap decode(Context context, String assetPath) throws IOException {
        return BitmapFactory.decodeStream(context.getAssets().open(assetPath));
    }

    /** Whether two solid placeholder pictures have the same colour, give or take JPEG's rounding. */
    static boolean sameColour(Bitmap expected, Bitmap actual) {
        // Only the centre pixels are compared, each channel within 7: a red of 200 against 195
        // differs by 5 and passes, while against 190 it differs by 10 and fails.
        int a = expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
        int b = actual.getPixel(actual.getWidth() / 2, actual.getHeight() / 2);
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
                && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }
}
