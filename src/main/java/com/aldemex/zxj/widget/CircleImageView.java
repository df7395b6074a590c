/*
 * Clips the image to a circle shrunk by the border width, then strokes the ring in the band left
 * outside it, so border and image never overlap. The setters only store state and invalidate;
 * onDraw recomputes all geometry from the current size.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to the largest centred circle, with an optional ring of borderWidth pixels
 * drawn on its edge.
 */
public class CircleImageView extends ImageView {
    private int mBorderWidth;
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        // The clip is inset by the border so the image ends where the ring begins; a 100×80 view
        // with border 4 has radius 40 and clips to 36.
        mClipPath.addCircle(cx, cy, radius - mBorderWidth, Path.Direction.CW);
        // Saving before the clip and restoring after the image lets the ring below draw outside
        // the clip.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so radius minus half the width fills exactly the
            // band between clip and view edge: 40 - 2 = 38 covers 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
