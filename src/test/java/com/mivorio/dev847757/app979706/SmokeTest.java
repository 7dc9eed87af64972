package com.mivorio.dev847757.app979706;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Gallery203610 a = Robolectric.buildActivity(Gallery203610.class).setup().get();
        RecyclerView r = a.findViewById(R.id.recycler);
        assertEquals(3, r.getAdapter().getItemCount());
        assertEquals("Gallery 203610", a.getSupportActionBar().getTitle());
    }
}
