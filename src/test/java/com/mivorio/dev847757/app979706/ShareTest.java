/*
 * Robolectric tests check the two ways a gallery photo is shared and the provider that serves
 * assets by content URI. For every gallery, the grid's context menu shares a URI under the asset
 * provider's authority, and the pager's share item shares a copy under the plain provider
 * authority with a read grant. The helper sharedStream unwraps each chooser to the stream of its
 * inner SEND intent. The tests then compare the resolver's metadata and bytes with the asset
 * itself. A third test checks what the asset provider answers for a path with no asset behind it.
 */
package com.mivorio.dev847757.app979706;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /** The stream that a share chooser hands to the app the user picks. */
    static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the stream has to be read
        // from that inner intent and not from the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity activity = Robolectric.buildActivity(gallery.grid).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            // Adapter position 1 is the second cell, which must already be laid out by setup() for
            // its view holder to be found.
            ContextMenus.choose(grid.findViewHolderForAdapterPosition(1).itemView, R.string.photo_context_menu_share);

            Uri stream = sharedStream(shadowOf(activity).getNextStartedActivity());
            String photo = gallery.photo(context, 1);
            // The expected URI is the authority followed by the exact asset path that
            // gallery.photo returns, with no encoding or renaming.
            assertEquals("content://com.mivorio.dev847757.app979706.provider.FileAssetProvider/" + photo, stream.toString());
            byte[] bytes = Galleries.bytes(context.getAssets().open(photo));
            try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                // The display name must equal the last path segment, which is the asset's file
                // name.
                assertEquals(stream.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            }
            // Beyond the metadata, the content read through the URI must match the asset byte for
            // byte.
            assertArrayEquals(bytes, Galleries.bytes(resolver.openInputStream(stream)));
        }
    }

    @Test
    public void pagerSharesACopyOfThePhotoThroughTheFileProvider() throws Exception {
        for (Galleries gallery : Galleries.values()) {
            MivorioActivity activity = PhotoPagerTest.open(gallery, 2).get();
            shadowOf(activity).clickMenuItem(R.id.share);

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Uri stream = sharedStream(chooser);
            // This is the bare provider authority, not the asset provider's, so the pager's share
            // goes through a different provider from the grid's.
            assertEquals("com.mivorio.dev847757.app979706.provider", stream.getAuthority());
            // The read grant is checked on the inner SEND intent, the one whose stream the
            // receiving app opens; the cast fixes the generic return type inside the expression.
            assertTrue((((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(Galleries.bytes(context.getAssets().open(gallery.photo(context, 2))),
                    Galleries.bytes(resolver.openInputStream(stream)));
        }
    }

    @Test
    public void providerAnswersForAMissingAsset() throws Exception {
        // No asset named none.jpg exists, so every answer here comes without the file.
        Uri missing = Uri.parse("content://com.mivorio.dev847757.app979706.provider.FileAssetProvider/Gallery203610/none.jpg");
        // The MIME type is still reported even though the file is absent.
        assertEquals("image/jpeg", resolver.getType(missing));
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // getColumnIndex returns -1 for a column the cursor lacks, so this asserts that no
            // SIZE column is offered for a missing file.
            assertFalse(cursor.getColumnIndex(OpenableColumns.SIZE) >= 0);
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the URI itself.
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
