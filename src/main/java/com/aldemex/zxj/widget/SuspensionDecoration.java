/*
 * Reserves a title-height gap above each item that starts a group, draws the tag into that gap
 * beneath the items, and draws the first visible item's tag over the top of the list. An item
 * starts a group when it shows a suspension, has a tag and its tag differs from the previous
 * item's. Layout positions become data positions by subtracting the header count; rows outside the
 * data get no title.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a letter title above the first item of each group and keeps the current group's title
 * pinned at the top of the list; the next title pushes it up as it arrives. Adapter positions
 * before the data (header rows) are skipped by setHeaderViewCount.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR_TITLE_BG = 0xFFF5F5F5;

    private List<? extends ISuspensionInterface> mDatas;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();
    /**
     * Title band height, 30 dp; the reserved offset and the drawn band both use it, so they line
     * up.
     */
    private int mTitleHeight;
    private int mTitlePaddingLeft;
    private int mColorTitleFont = 0xFF999999;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        // Size in pixels, unlike the 16 sp default set in the constructor.
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * Data position of the child, or -1 for header and footer rows.
     */
    private int dataPosition(View child) {
        // With 2 header rows, layout position 5 is data item 3.
        int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() - mHeaderViewCount;
        return pos >= 0 && pos < mDatas.size() ? pos : -1;
    }

    private boolean startsGroup(int pos) {
        ISuspensionInterface item = mDatas.get(pos);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        // Comparing with the previous item assumes the data is in tag order; tags A, A, B give
        // titles at 0 and 2 only.
        return pos == 0 || !item.getSuspensionTag().equals(mDatas.get(pos - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = dataPosition(view);
        // This top offset is the space onDraw paints the title into.
        outRect.set(0, pos != -1 && startsGroup(pos) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = dataPosition(child);
            if (pos != -1 && startsGroup(pos)) {
                // The title sits directly above the child's top margin, inside the offset reserved
                // in getItemOffsets.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, mDatas.get(pos).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // In a top-to-bottom list, child 0 is the topmost row drawn.
        View first = parent.getChildAt(0);
        int pos = dataPosition(first);
        if (pos == -1 || !mDatas.get(pos).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(pos).getSuspensionTag();
        if (tag == null) {
            return;
        }
        // The title is normally pinned at the list's top padding.
        int top = parent.getPaddingTop();
        // The last item of a group pushes the pinned title up as it scrolls out.
        if (pos + 1 < mDatas.size() && !tag.equals(mDatas.get(pos + 1).getSuspensionTag())
                && first.getBottom() < top + mTitleHeight) {
            // With a 30 px title, top 0 and the first child's bottom at 20, the title top becomes
            // -10, so it slides 10 px up as the next group's title arrives.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        // The band spans the list's width inside its horizontal padding.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // A baseline at half of band height plus text height centres the text bounds: a 30 px band
        // with 12 px text gives baseline 21.
        c.drawText(tag, parent.getPaddingLeft() + mTitlePaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
