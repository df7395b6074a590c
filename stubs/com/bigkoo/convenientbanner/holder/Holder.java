/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner,
 * com.bigkoo.convenientbanner.holder.Holder), which no package registry serves. Only the members
 * that the app calls.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page and shows a data item in it.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
