/*
 * Draws a stroked arc whose sweep follows the ratio, and redraws on each setRatio.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring drawn round to the ratio set (0 to 1). */
public class ProgressCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float ratio;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#FF1795FF"));
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 2 px, half the 4 px stroke, so the stroke is not clipped at the view's edges.
        oval.set(2, 2, getWidth() - 2, getHeight() - 2);
        // Starts at -90 degrees, the top, and sweeps clockwise; ratio 0.25 gives 90 degrees, a
        // quarter ring ending at the right.
        canvas.drawArc(oval, -90, 360 * ratio, false, paint);
    }
}
