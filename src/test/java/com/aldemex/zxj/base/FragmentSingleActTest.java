package com.aldemex.zxj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldemex.zxj.R;
import com.aldemex.zxj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FragmentSingleAct, the screen that shows one page (a fragment) that another screen names. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSingleActTest extends TestSupport {

    /** A page that keeps the request codes of the results it gets. */
    public static class Page extends BaseFrg {
        final List<Integer> results = new ArrayList<>();

        @Override
        protected int contentView() {
            return R.layout.item_test_right;
        }

        @Override
        protected boolean titleBarVisible() {
            return false;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    /**
     * Launches the page through LaunchActNewTask, then builds the screen from the intent that next
     * yields for FragmentSingleAct, so the screen shows the page that the launch named.
     */
    private static ActivityController<FragmentSingleAct> open(Context from) {
        FragmentSingleAct.LaunchActNewTask(from, Page.class, null);
        return Robolectric.buildActivity(FragmentSingleAct.class, next(FragmentSingleAct.class)).setup();
    }

    private static Page page(FragmentSingleAct screen) {
        // The page sits in R.id.root_layout. The cast throws if another fragment is there, and the
        // result is null if none is.
        return (Page) screen.getSupportFragmentManager().findFragmentById(R.id.root_layout);
    }

    /** Each page gets its own results once, also after an older page closed; a page that opens one and closes leaves it shown. */
    @Test
    public void eachPageGetsItsResultsAndShowsAfterItsOpenerCloses() {
        FragmentSingleAct first = open(RuntimeEnvironment.getApplication()).get();
        FragmentSingleAct second = open(first).get();
        // The older screen closes before any result arrives, so the results below have to reach
        // the second screen's page without the first.
        first.finish();
        Page page = page(second);
        // One request starts from the page (code 7) and one from its screen (code 8). Both must
        // land in the same page once each, in that order.
        FragmentSingleAct.LaunchActFroResult(page, 7, Page.class);
        shadowOf(second).receiveResult(next(FragmentSingleAct.class), Activity.RESULT_OK, null);
        FragmentSingleAct.LaunchActFroResult(second, 8, Page.class);
        shadowOf(second).receiveResult(next(FragmentSingleAct.class), Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(7, 8), page.results);

        FragmentSingleAct.LaunchAct(second, Page.class);
        second.finish(); // before the next screen is built
        assertNotNull(page(Robolectric.buildActivity(FragmentSingleAct.class, next(FragmentSingleAct.class)).setup().get()));
    }

    /** A page restored after the app's process ended closes on back. */
    @Test
    public void backClosesAPageRestoredAfterTheProcessEnded() {
        ActivityController<FragmentSingleAct> screen = open(RuntimeEnvironment.getApplication());
        // Static fields do not outlive a process, so clearing this one makes the recreated screen
        // rely on its saved state alone.
        ReflectionHelpers.setStaticField(FragmentSingleAct.class, "mCls", null);
        screen.recreate();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }
}
