/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner,
 * com.bigkoo.convenientbanner.view.CBLoopViewPager), which no package registry serves. Only the
 * members that the app calls.
 */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The pager inside a ConvenientBanner. The banner's adapter does the looping.
 */
public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }
}
