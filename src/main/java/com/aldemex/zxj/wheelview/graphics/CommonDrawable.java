package com.aldemex.zxj.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.aldemex.zxj.wheelview.widget.WheelView;

/**
 * Common wheel background: the plain background shaded towards the top and bottom edges, and a
 * lighter band framed by holoBorderColor lines behind the middle row.
 */
public class CommonDrawable extends WheelDrawable {
  private static final int SHADE = 0x33000000;
  private int mWheelSize;
  private int mItemH;

  public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
    super(width, height, style);
    mWheelSize = wheelSize;
    mItemH = itemH;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    int top = mItemH * (mWheelSize / 2);
    mPaint.setShader(new LinearGradient(0, 0, 0, top, SHADE, 0, Shader.TileMode.CLAMP));
    canvas.drawRect(0, 0, mWidth, top, mPaint);
    mPaint.setShader(new LinearGradient(0, top + mItemH, 0, mHeight, 0, SHADE, Shader.TileMode.CLAMP));
    canvas.drawRect(0, top + mItemH, mWidth, mHeight, mPaint);
    mPaint.setShader(null);
    mPaint.setColor(0x80FFFFFF);
    canvas.drawRect(0, top, mWidth, top + mItemH, mPaint);
    mPaint.setColor(mStyle.holoBorderColor);
    canvas.drawRect(0, top, mWidth, top + 1, mPaint);
    canvas.drawRect(0, top + mItemH - 1, mWidth, top + mItemH, mPaint);
  }
}
