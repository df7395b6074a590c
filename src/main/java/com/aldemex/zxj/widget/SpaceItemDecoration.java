package com.aldemex.zxj.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal spacing for a row of cards: space before every item and after the last one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        // With space 8 and three items each gets 8 on the left and the last 8 more on the right,
        // so the row ends as it starts.
        outRect.set(mSpace, 0, last ? mSpace : 0, 0);
    }
}
