/*
 * Draws a centred circle sized to the shorter side, then the label centred on it, recomputing the
 * geometry on every draw. setProgress either stores the percent at once or runs a one-second
 * animator from 0 to it that writes mProgress and invalidates on each frame. isFill picks between
 * the disc and the track-and-arc, and the colour left on the paint by that branch is the label's
 * colour.
 */
package com.aldemex.zxj.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator with a label in the middle. In ring mode a grey track carries a red
 * arc of progress percent and a red label; in fill mode (setPaintStytleFill(true)) a grey disc
 * carries a white label. With isAnim(true) setProgress animates the arc up from zero.
 */
public class ZXCircleProgressBar extends View {
    private static final int COLOR_TRACK = 0xFFE0E0E0;
    private static final int COLOR_FILL = 0xFFBBBBBB;
    private static final int COLOR_PROGRESS = 0xFFF0514F;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private String mText = "";
    private int mProgress;
    private boolean isFill;
    private boolean isAnim;
    private ValueAnimator mAnimator;

    public ZXCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setPaintStytleFill(boolean fill) {
        isFill = fill;
        invalidate();
    }

    public void isAnim(boolean anim) {
        isAnim = anim;
    }

    /**
     * Progress in percent, 0 to 100.
     */
    public void setProgress(int progress) {
        // A running animation is cancelled first so its later frames cannot overwrite the new
        // value.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The mode is read when this is called; isAnim affects only later calls.
        if (!isAnim) {
            mProgress = progress;
            invalidate();
            return;
        }
        // The sweep starts at 0, not at the current value, so each call replays it in full.
        mAnimator = ValueAnimator.ofInt(0, progress).setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a sixteenth of the diameter and the radius is pulled in by half of it, so
        // the stroke's outer edge meets the view: a 160 px view gets stroke 10 and radius 75.
        float stroke = size / 16f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke / 2f;
        mPaint.setStrokeWidth(stroke);
        if (isFill) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_FILL);
            // The disc uses the full half size, since a fill has no stroke to fit.
            canvas.drawCircle(cx, cy, size / 2f, mPaint);
            mPaint.setColor(0xFFFFFFFF);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(COLOR_TRACK);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setColor(COLOR_PROGRESS);
            mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at -90°, the top, and sweeps clockwise 3.6° per percent, so 25 gives
            // 90°.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5f);
        // Text is a fifth of the diameter; subtracting the average of ascent and descent centres
        // the glyphs on cy.
        canvas.drawText(mText == null ? "" : mText, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
