/*
 * A RecyclerView that, on leaving its window, swaps its adapter for null and recycles the views it
 * already holds, so the detached list no longer references the adapter or its bound item views.
 */
package com.mivorio.dev847757.app979706;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop the adapter once the view leaves the window
        swapAdapter(null, true);
    }
}
