/*
 * Stand-in for AutoLayout (com.zhy:autolayout, com.zhy.autolayout.AutoLinearLayout), which no
 * package registry serves. Only the members that the app calls.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The framework LinearLayout, as layouts inflate it. The real one scales its children's px values
 * from the design size to the screen; here the design size is the screen.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
