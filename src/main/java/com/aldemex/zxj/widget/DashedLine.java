/*
 * Draws a light grey dashed vertical line down the left edge, 900 pixels long from the top,
 * whatever the size of the view.
 */
package com.aldemex.zxj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View{
    /**
     * Dashes and gaps are 8 pixels each, and phase 2 shifts the start of the pattern by 2 pixels.
     */
    private PathEffect effects = new DashPathEffect(new float[]{8,8,8,8},2);
    private Paint paint = new Paint();
    private Path path = new Path();

    public DashedLine(Context context) {
        super(context);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The default stroke width of 0 draws a one-pixel hairline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffe5e5e5);
        path.moveTo(0,0);
        path.lineTo(0,900);
        paint.setPathEffect(effects);
        canvas.drawPath(path,paint);
    }
}
