/*
 * Stand-in for AutoLayout (com.zhy:autolayout, com.zhy.autolayout.utils.AutoUtils), which no
 * package registry serves. Only the members that the app calls.
 */
package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Design-size scaling of views that are inflated outside an Auto layout (list rows).
 */
public class AutoUtils {

    private AutoUtils() {
    }

    /**
     * The real library rescales the view's px sizes, margins, paddings and text sizes from the
     * design size to the screen. Here the design size is the screen (a scale of 1), so the view
     * keeps its values.
     */
    public static void autoSize(View view) {
    }
}
