package com.aldemex.zxj.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aldemex.zxj.wheelview.widget.IWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel rows over a data list. Without loop, wheelSize / 2 empty rows pad each end so the first
 * and last items can reach the middle row; with loop the data repeats endlessly. Padding rows
 * bind a null item.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
  private List<T> mList = new ArrayList<>();
  private int mWheelSize = IWheelView.WHEEL_SIZE;
  private boolean mLoop = IWheelView.LOOP;

  /**
   * Binds one row; item is null on a padding row.
   */
  protected abstract View bindView(T item, View convertView, ViewGroup parent);

  public final void setData(List<T> list) {
    // The list is kept as given; later changes to it appear after the next notify.
    mList = list;
    notifyDataSetChanged();
  }

  public final void setWheelSize(int wheelSize) {
    mWheelSize = wheelSize;
    notifyDataSetChanged();
  }

  public final void setLoop(boolean loop) {
    mLoop = loop;
    notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    if (mLoop) {
      // Empty data gives no rows even with loop; getItem would otherwise take a modulo by zero.
      return mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
    // Example: 10 items and wheelSize 5 give 14 rows, 2 padding rows at each end.
    return mList.size() + mWheelSize - 1;
  }

  @Override
  public final T getItem(int position) {
    if (mLoop) {
      return mList.get(position % mList.size());
    }
    // With wheelSize 5, position 2 is data index 0.
    int index = position - mWheelSize / 2;
    return index >= 0 && index < mList.size() ? mList.get(index) : null;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    return bindView(getItem(position), convertView, parent);
  }
}
