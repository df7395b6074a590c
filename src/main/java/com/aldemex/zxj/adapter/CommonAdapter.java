package com.aldemex.zxj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.zxj.widget.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter over one row layout and a list; subclasses bind each item in convert.
 * The item click listener gets the position in this adapter's list, also when the adapter is
 * wrapped by HeaderRecyclerAndFooterWrapperAdapter.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        // The list is kept, not copied, so outside changes reach the adapter.
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    /**
     * The row's click goes to the item listener that is set when it is clicked, so a listener set
     * later (even from convert) serves every row; a listener that convert puts on the row itself
     * replaces it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind replaces the click listener left on a reused row view.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is the one from the last bind, so moved items need rebinding.
                    // The parent passed is the RecyclerView.
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, mDatas.get(position), position);
                }
            }
        });
        // Runs after the click listener is set, so convert can replace it.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list without notifying; the caller refreshes whichever adapter the
     * RecyclerView holds.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
