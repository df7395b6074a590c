/*
 * Fills the whole width by height area with the style's backgroundColor. One shared Paint does the
 * drawing, and setAlpha and setColorFilter change that Paint. Subclasses draw on top of this after
 * calling super.draw.
 */
package com.aldemex.zxj.wheelview.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.aldemex.zxj.wheelview.widget.WheelView;

/**
 * Plain wheel background: the style's background colour over the whole wheel.
 */
public class WheelDrawable extends Drawable {
  protected int mWidth;
  protected int mHeight;
  protected WheelView.WheelViewStyle mStyle;
  protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
    mWidth = width;
    mHeight = height;
    mStyle = style;
  }

  @Override
  public void draw(Canvas canvas) {
    // A shader on the shared paint would be used in place of the flat colour, so it is cleared
    // first.
    mPaint.setShader(null);
    mPaint.setColor(mStyle.backgroundColor);
    canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported as translucent because backgroundColor may carry alpha.
    return PixelFormat.TRANSLUCENT;
  }
}
