package com.mivorio.dev847757.app979706;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screens' pager. pendingItem holds a page still waiting to be shown; the screens clear
 * it once a page is selected.
 */
public class PhotoViewPager extends ViewPager {

    Object pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
