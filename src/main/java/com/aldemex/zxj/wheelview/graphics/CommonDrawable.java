package com.aldemex.zxj.wheelview.graphics;

import com.aldemex.zxj.wheelview.widget.WheelView;

/**
 * Common wheel background: the plain background (no screen of the app uses this skin).
 */
public class CommonDrawable extends WheelDrawable {

  /**
   * wheelSize and itemH are ignored; only the plain background is drawn.
   */
  public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
    super(width, height, style);
  }
}
