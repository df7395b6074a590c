package com.aldemex.xsxt.zxj.zxjlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid-colour divider for a RecyclerView. HORIZONTAL draws a horizontal line below each item
 * (for a vertical list), VERTICAL a vertical line to the right of each item.
 */
public class CustomRecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerSize;
    /**
     * Inset of a horizontal line from the list's left and right padding edges; a vertical line
     * uses them as top and bottom insets.
     */
    private final int mMarginStart;
    private final int mMarginEnd;

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL or VERTICAL, the direction of the line
     * @param dividerSize thickness of the line in px
     * @param marginStart left (or top) inset in px
     * @param marginEnd   right (or bottom) inset in px
     */
    public CustomRecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor,
                                     int marginStart, int marginEnd) {
        // Any value other than LinearLayoutManager.HORIZONTAL is drawn as a vertical line.
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved after every item, including the last one.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so the lines are drawn for the items on screen.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Starts below the child's bottom margin, inside the space reserved in
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                // For example, a 1080-wide list with no padding and 30 px margins on each side
                // draws from x = 30 to x = 1050.
                c.drawRect(parent.getPaddingLeft() + mMarginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginEnd, top + mDividerSize, mPaint);
            } else {
                // Starts right of the child's right margin, inside the reserved space.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + mMarginStart,
                        left + mDividerSize, parent.getHeight() - parent.getPaddingBottom() - mMarginEnd, mPaint);
            }
        }
    }
}
