/*
 * Binds each wheel item to a TextView row and builds a new view only when the list offers none to
 * reuse.
 */
package com.aldemex.zxj.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item's toString() centred in a 45dp row.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
  private static final int ITEM_HEIGHT_DP = 45;
  private Context mContext;

  public ArrayWheelAdapter(Context context) {
    mContext = context;
  }

  @Override
  protected View bindView(T item, View convertView, ViewGroup parent) {
    TextView textView = (TextView) convertView;
    if (textView == null) {
      textView = new TextView(mContext);
      textView.setGravity(Gravity.CENTER);
      textView.setSingleLine();
      // 45dp is turned into pixels by the screen density, e.g. 45 × 3.0 = 135px.
      textView.setHeight((int) (ITEM_HEIGHT_DP * mContext.getResources().getDisplayMetrics().density));
    }
    // Padding rows bind null and show an empty string.
    textView.setText(item == null ? "" : item.toString());
    return textView;
  }
}
