/*
 * Contract for a wheel picker: an adapter and data, visible size, looping and clickability, plus
 * join with another WheelView and a map of string keys to lists. The constants give the defaults:
 * three rows, no loop, not clickable.
 */
package com.aldemex.zxj.wheelview.widget;

import com.aldemex.zxj.wheelview.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {
  int WHEEL_SIZE = 3;
  boolean LOOP = false;
  boolean CLICKABLE = false;

  void join(WheelView wheelView);
  void joinDatas(HashMap<String, List<T>> datas);
  void setWheelAdapter(BaseWheelAdapter<T> adapter);
  void setWheelSize(int size);
  void setWheelData(List<T> data);
  void setLoop(boolean loop);
  void setWheelClickable(boolean clickable);

}
