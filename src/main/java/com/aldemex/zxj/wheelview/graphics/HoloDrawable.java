/*
 * Draws the plain wheel background first, then two bars LINE_WIDTH pixels thick just inside the
 * top and bottom edges of the middle row.
 */
package com.aldemex.zxj.wheelview.graphics;

import android.graphics.Canvas;

import com.aldemex.zxj.wheelview.widget.WheelView;

/**
 * Holo wheel background: the plain background with two lines of holoBorderColor framing the
 * middle row.
 */
public class HoloDrawable extends WheelDrawable {
  private static final int LINE_WIDTH = 2;
  private int mWheelSize;
  private int mItemH;

  public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
    super(width, height, style);
    mWheelSize = wheelSize;
    mItemH = itemH;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    // With wheelSize 5 and itemH 90, top is 90 × 2 = 180, so the bars cover 180..182 and 268..270.
    int top = mItemH * (mWheelSize / 2);
    mPaint.setColor(mStyle.holoBorderColor);
    canvas.drawRect(0, top, mWidth, top + LINE_WIDTH, mPaint);
    canvas.drawRect(0, top + mItemH - LINE_WIDTH, mWidth, top + mItemH, mPaint);
  }
}
