/*
 * Callback for a click on a list item, giving its container, view, data and position.
 */
package com.aldemex.zxj.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Item click interface
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent, View view, T t, int position);
}
