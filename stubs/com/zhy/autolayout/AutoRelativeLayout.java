/*
 * Stand-in for AutoLayout (com.zhy:autolayout, com.zhy.autolayout.AutoRelativeLayout), which no
 * package registry serves. Only the members that the app calls.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The framework RelativeLayout, as layouts inflate it. The real one scales its children's px
 * values from the design size to the screen; here the design size is the screen.
 * {@code AutoRelativeLayout.LayoutParams} is the inherited RelativeLayout.LayoutParams.
 */
public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
