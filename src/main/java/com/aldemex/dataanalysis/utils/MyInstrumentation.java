package com.aldemex.dataanalysis.utils;

import android.app.Activity;
import android.app.Instrumentation;

import com.aldemex.dataanalysis.service.EMMAnalysis;

/**
 * Put in place of ActivityThread's Instrumentation so that every activity's resume and pause is
 * recorded as a page in and out, keyed by the activity's simple class name.
 */
public class MyInstrumentation extends Instrumentation {

    @Override
    public void callActivityOnResume(Activity activity) {
        // super runs first, so the activity's own onResume or onPause is done before the page is
        // recorded.
        super.callActivityOnResume(activity);
        // Activities with the same simple name in different packages count as one page.
        EMMAnalysis.pageIn(activity.getClass().getSimpleName());
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        super.callActivityOnPause(activity);
        EMMAnalysis.pageOut(activity.getClass().getSimpleName());
    }
}
