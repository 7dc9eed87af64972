package com.mivorio.dev847757.app979706;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: a long press on a view, then a tap on the item of its context menu that has that title. */
final class ContextMenus {

    private ContextMenus() {
    }

    static void choose(View view, int title) {
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(view.getContext().getString(title))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no such item in the context menu");
    }
}
