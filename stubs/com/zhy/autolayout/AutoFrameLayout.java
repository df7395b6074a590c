/*
 * Stand-in for AutoLayout (com.zhy:autolayout, com.zhy.autolayout.AutoFrameLayout), which no
 * package registry serves. Only the members that the app calls.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The framework FrameLayout. The real one scales its children's px values from the design size to
 * the screen; here the design size is the screen, so the values are used as they are.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
