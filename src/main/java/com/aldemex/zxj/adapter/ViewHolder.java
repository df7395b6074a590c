/*
 * Holds one RecyclerView row and gives out its child views by id. Each view is found with
 * findViewById the first time it is asked for and then cached, so later binds of the reused holder
 * skip the tree search. The setters all go through getView and return the holder, so calls can be
 * chained; createViewHolder inflates a layout for a new holder.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView holder of one inflated row; child views are looked up once by id and cached.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view, kept for the holder's lifetime; RecyclerView reuses a
     * holder for many rows of the same view type, so the cache pays off across binds.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The parent is passed only so the root's layout params resolve against it; with
        // attachToRoot false the view is left detached, because RecyclerView adds row views to the
        // parent itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The view with this id inside the row, cast to the type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null from findViewById is stored too, and since get then returns null again, an id
        // missing from the row is searched for on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        // Resolves the color resource through the holder's context and then delegates to
        // setTextColor, so both setters end up in the same code.
        return setTextColor(viewId, mContext.getResources().getColor(textColorRes));
    }

    /**
     * Hidden views are GONE, so they take no space in the row.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
