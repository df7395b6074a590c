package com.aldemex.zxj.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends TestSupport {

    /** A text row of the list keeps its text each time it is drawn again, as on a scroll back. */
    @Test
    public void aRowDrawnAgainKeepsItsText() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Each pass asks the adapter for row 1 with no view to reuse, so repeated draws must give
        // the same text rather than one altered by earlier draws.
        for (int i = 0; i < 3; i++) {
            assertEquals("姓名", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        }
    }
}
