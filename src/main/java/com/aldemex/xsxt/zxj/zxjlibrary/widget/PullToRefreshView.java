package com.aldemex.xsxt.zxj.zxjlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of the pull-to-refresh screens. Screens take the pull-down through
 * OnHeaderRefreshListener.
 */
public class PullToRefreshView extends LinearLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any orientation given in XML.
        setOrientation(VERTICAL);
    }

    /**
     * Called when the header has been pulled down far enough to refresh.
     */
    public interface OnHeaderRefreshListener {
        /**
         * Receives this container as the source of the pull.
         */
        void onHeaderRefresh(PullToRefreshView view);
    }
}
