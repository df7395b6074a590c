/*
 * Measures and places children in wrapping rows with the same rule in both passes: a child starts
 * a new row only when the row already holds something and the gap plus its width would pass the
 * available width. onMeasure sums row heights to size the layout, and onLayout repeats the walk to
 * position children. When a listener is set, onLayout also attaches one shared click handler that
 * reports the child's index and text. GONE children are skipped in both passes.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when the width is used up.
 * setlMarginLeft is the gap between children of a line, setMarginTop the gap between lines.
 */
public class FlowLayout extends ViewGroup {
    private int mMarginLeft;
    private int mMarginTop;
    private OnChildClickListener mOnChildClickListener;

    /**
     * Reports the tapped child's index and text.
     */
    public interface OnChildClickListener {
        void onClidlClick(int pos, String text);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setlMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
        requestLayout();
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
        requestLayout();
    }

    /**
     * Children get the listener at layout, so those added later are covered too.
     */
    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
        requestLayout();
    }

    /**
     * Adds one small bordered tag per text.
     */
    public void addTextView(List<String> texts) {
        // Padding and corner radius are scaled by density (4 dp across, 1 dp down, 2 dp corners);
        // the 1-pixel stroke is not scaled.
        float density = getResources().getDisplayMetrics().density;
        for (String text : texts) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setTextColor(0xFF888888);
            tag.setPadding((int) (4 * density), (int) density, (int) (4 * density), (int) density);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, 0xFFDDDDDD);
            border.setCornerRadius(2 * density);
            tag.setBackground(border);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The lineWidth > 0 test puts a child wider than maxWidth on a row of its own instead
            // of leaving an empty row before it.
            if (lineWidth > 0 && lineWidth + mMarginLeft + w > maxWidth) {
                height += lineHeight + mMarginTop;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap goes only between children, not before a row's first one. With maxWidth 100,
            // gap 10 and widths 40, 40, 30, row one is 40 + 10 + 40 = 90; 90 + 10 + 30 = 130 >
            // 100, so 30 starts row two.
            lineWidth += (lineWidth > 0 ? mMarginLeft : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The loop adds a row's height only when it wraps, so the last row is added here, with no
        // gap after it.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // usedWidth is the widest row, so a wrap-content layout shrinks to its content rather than
        // to maxWidth.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the layout's own coordinates; it should give the same width onMeasure
        // used, so rows break at the same children that were measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // x > getPaddingLeft() plays the part lineWidth > 0 had in onMeasure: a row's first
            // child never wraps.
            if (x > getPaddingLeft() && x + mMarginLeft + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mMarginTop;
                lineHeight = 0;
            }
            if (x > getPaddingLeft()) {
                x += mMarginLeft;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            if (mOnChildClickListener != null) {
                // Set again on each layout pass, so children added after setOnChildClickListener
                // get the handler too.
                child.setOnClickListener(mChildClick);
            }
        }
    }

    private OnClickListener mChildClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Text comes from SearchTextView.getText or from a TextView's text; any other child
            // reports null.
            String text = v instanceof SearchTextView ? ((SearchTextView) v).getText()
                    : v instanceof TextView ? ((TextView) v).getText().toString() : null;
            // The index counts all children, GONE ones included.
            mOnChildClickListener.onClidlClick(indexOfChild(v), text);
        }
    };
}
