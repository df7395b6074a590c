package com.aldemex.zxj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter with header rows before its items and at most one footer view
 * after them. Each header is a layout id with a data object; the subclass binds it in
 * onBindHeaderHolder. The inner adapter sees its own positions, without the headers.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer; header rows use their layout id as view type.
     */
    private static final int TYPE_FOOTER = -1;

    private RecyclerView.Adapter mInnerAdapter;
    /**
     * mHeaderLayouts and mHeaderDatas are parallel lists: index i of each describes header i, so
     * they must always change together.
     */
    private List<Integer> mHeaderLayouts = new ArrayList<>();
    private List<Object> mHeaderDatas = new ArrayList<>();
    private View mFooterView;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object data);

    /**
     * Sets the header at headerPos, replacing one already there; a new position is appended.
     */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        // A position past the end appends, so with two headers, setting position 5 creates header
        // 2, not 5.
        if (headerPos < mHeaderLayouts.size()) {
            mHeaderLayouts.set(headerPos, layoutId);
            mHeaderDatas.set(headerPos, data);
        } else {
            mHeaderLayouts.add(layoutId);
            mHeaderDatas.add(data);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    /**
     * Replaces the footer; the caller notifies the change.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void clearFooterView() {
        mFooterView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows run headers first, then the inner items, then the footer, and every method maps
        // positions in this same order.
        if (position < getHeaderViewCount()) {
            return mHeaderLayouts.get(position);
        }
        int innerPos = position - getHeaderViewCount();
        if (innerPos < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(innerPos);
        }
        // Reached only for the one slot after the inner items, which getItemCount adds only while
        // a footer is set.
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer view can change between binds, so its holder is a container that takes
            // the current footer at bind time.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(parent.getContext(), container);
        }
        // Header layout ids double as view types, so a header holder is inflated straight from the
        // type.
        if (mHeaderLayouts.contains(viewType)) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
            return;
        }
        int innerPos = position - getHeaderViewCount();
        if (innerPos < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPos);
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        // A view can have only one parent, so it is taken out of any old container first.
        // Re-adding is skipped when it already sits in this holder.
        if (mFooterView.getParent() != container) {
            if (mFooterView.getParent() != null) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            // Drops a footer left from an earlier setFooterView, so the container holds only the
            // current one.
            container.removeAllViews();
            container.addView(mFooterView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 inner items and a footer give 13 rows, and the footer is row 12.
        return getHeaderViewCount() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }
}
