/*
 * Picks the wheel background for a skin: Common and Holo get drawables sized by wheel size and
 * item height, and any other skin gets a plain wheel drawable.
 */
package com.aldemex.zxj.wheelview.graphics;

import android.graphics.drawable.Drawable;

import com.aldemex.zxj.wheelview.widget.WheelView;

public class DrawableFactory {

  public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
    // skin must not be null, since equals is called on it.
    return skin.equals(WheelView.Skin.Common) ?
      new CommonDrawable(width, height, style, wheelSize, itemH) :
      skin.equals(WheelView.Skin.Holo) ?
        new HoloDrawable(width, height, style, wheelSize, itemH) :
        new WheelDrawable(width, height, style);
  }
}
