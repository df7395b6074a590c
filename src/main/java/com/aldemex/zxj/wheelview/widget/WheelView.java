package com.aldemex.zxj.wheelview.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldemex.zxj.wheelview.adapter.BaseWheelAdapter;
import com.aldemex.zxj.wheelview.graphics.DrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wheel picker on a ListView showing wheelSize rows of equal height; the middle row is the
 * selection. A fling settles with a row in the middle, and the middle row's text takes the
 * selected colour and size of the style. setSelection and getSelectionItem work on data indexes.
 * A joined wheel shows joinDatas' list for the text of this wheel's selection.
 */
public class WheelView<T> extends ListView implements IWheelView<T> {

  /**
   * Background look, drawn by DrawableFactory.
   */
  public enum Skin {
    Common, Holo, None
  }

  /**
   * Colours are ARGB, text sizes in sp.
   */
  public static class WheelViewStyle {
    public int backgroundColor = 0xFFFFFFFF;
    public int holoBorderColor = 0xFF83CDE6;
    public int textColor = 0xFF999999;
    public int selectedTextColor = 0xFF000000;
    public int textSize = 16;
    public int selectedTextSize = 16;
  }

  private BaseWheelAdapter<T> mAdapter;
  private List<T> mList = new ArrayList<>();
  private int mWheelSize = WHEEL_SIZE;
  private boolean mLoop = LOOP;
  private Skin mSkin = Skin.None;
  private WheelViewStyle mStyle = new WheelViewStyle();
  private int mItemH;
  /**
   * Data index of the middle row.
   */
  private int mSelection;
  /**
   * Raw type, so it can hold a wheel of another item type.
   */
  private WheelView mJoinWheelView;
  private HashMap<String, List<T>> mJoinDatas;

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVerticalScrollBarEnabled(false);
    setOverScrollMode(OVER_SCROLL_NEVER);
    setDivider(null);
    // A transparent selector shows no highlight on the tapped row.
    setSelector(new ColorDrawable(0));
    setOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Settles on the nearer row once the list stops.
        if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
          int top = getChildAt(0).getTop();
          if (top != 0) {
            // top is between -itemH and 0. Past half a row it scrolls on to the next row,
            // otherwise back: itemH 90 and top -60 scroll by 30, top -20 by -20.
            smoothScrollBy(top < -mItemH / 2 ? mItemH + top : top, 50);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll step, so styling follows the finger.
        refreshSelection();
      }
    });
  }

  @Override
  public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
    mAdapter = adapter;
    // The adapter gets size and loop before setAdapter so the first layout already has the
    // padding.
    adapter.setWheelSize(mWheelSize);
    adapter.setLoop(mLoop);
    adapter.setData(mList);
    setAdapter(adapter);
  }

  /**
   * New data starts at its first item.
   */
  @Override
  public void setWheelData(List<T> data) {
    mList = data;
    if (mAdapter != null) {
      mAdapter.setData(data);
    }
    // Also refreshes the joined wheel for the new first item.
    setSelection(0);
  }

  @Override
  public void setWheelSize(int size) {
    mWheelSize = size;
    if (mAdapter != null) {
      mAdapter.setWheelSize(size);
    }
    // Reapplied because the padding rows depend on the size.
    setSelection(mSelection);
    requestLayout();
  }

  @Override
  public void setLoop(boolean loop) {
    mLoop = loop;
    if (mAdapter != null) {
      mAdapter.setLoop(loop);
    }
    setSelection(mSelection);
  }

  /**
   * A clickable wheel scrolls a tapped row to the middle.
   */
  @Override
  public void setWheelClickable(boolean clickable) {
    setOnItemClickListener(!clickable ? null : new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Distance from the tapped row's top to the middle row's top.
        smoothScrollBy(view.getTop() - mItemH * (mWheelSize / 2), 200);
      }
    });
  }

  @Override
  public void join(WheelView wheelView) {
    mJoinWheelView = wheelView;
  }

  @Override
  public void joinDatas(HashMap<String, List<T>> datas) {
    mJoinDatas = datas;
  }

  public void setSkin(Skin skin) {
    mSkin = skin;
    updateBackground();
  }

  public void setStyle(WheelViewStyle style) {
    mStyle = style;
    updateBackground();
    refreshSelection();
  }

  /**
   * Puts the item at this data index in the middle row.
   */
  @Override
  public void setSelection(int selection) {
    mSelection = selection;
    // Without loop the padding rows put data index selection in the middle when row selection is
    // at the top.
    int first = selection;
    if (mLoop && !mList.isEmpty()) {
      // Starts mid-way through the endless list so it can turn both ways.
      int base = Integer.MAX_VALUE / 2;
      // Example: 7 items, wheelSize 5, selection 3. base is 1073741823, a multiple of 7, so first
      // is 1073741824; the middle row 1073741826 % 7 is 3.
      first = base - base % mList.size() + selection - mWheelSize / 2;
    }
    super.setSelection(first);
    updateJoin();
  }

  public T getSelectionItem() {
    // null for empty data or an index outside it.
    return mSelection >= 0 && mSelection < mList.size() ? mList.get(mSelection) : null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The wheel is exactly wheelSize rows high, measured on the first row.
    if (mAdapter != null && mAdapter.getCount() > 0) {
      // Row 0 may be a padding row; every row is taken to have its height.
      View item = mAdapter.getView(0, null, this);
      item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      mItemH = item.getMeasuredHeight();
      // Example: 90px rows and wheelSize 5 make the wheel 450px high.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateBackground();
  }

  private void updateBackground() {
    // Skipped before the first layout; onSizeChanged builds it once the size is known.
    if (getWidth() > 0 && getHeight() > 0) {
      setBackground(DrawableFactory.createDrawable(mSkin, getWidth(), getHeight(), mStyle, mWheelSize, mItemH));
    }
  }

  /**
   * Reads the selection from the middle row and styles the visible rows.
   */
  private void refreshSelection() {
    if (getChildCount() == 0 || mList.isEmpty()) {
      return;
    }
    // A top row more than half out counts as gone, the same rule the snap uses.
    int first = getFirstVisiblePosition() + (getChildAt(0).getTop() < -mItemH / 2 ? 1 : 0);
    int middle = first + mWheelSize / 2;
    // Without loop, data index first is the one on the middle row.
    int selection = mLoop ? middle % mList.size() : first;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child instanceof TextView) {
        // Compares adapter positions, so padding rows are styled like any other row.
        boolean selected = getFirstVisiblePosition() + i == middle;
        ((TextView) child).setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
      }
    }
    // The joined wheel is reloaded only when the selection really changes.
    if (selection != mSelection) {
      mSelection = selection;
      updateJoin();
    }
  }

  @SuppressWarnings("unchecked")
  private void updateJoin() {
    if (mJoinWheelView != null && mJoinDatas != null) {
      // Keys must be the String form of this wheel's items; no selection looks up "null".
      mJoinWheelView.setWheelData(mJoinDatas.get(String.valueOf(getSelectionItem())));
    }
  }
}
