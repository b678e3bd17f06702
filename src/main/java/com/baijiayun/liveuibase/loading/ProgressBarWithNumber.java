/*
 * Draws a horizontal ProgressBar and writes its progress with a percent sign, right-aligned inside
 * the right padding and centred on the bar's height. The two setters recolour the text and the bar
 * from colour strings.
 */
package com.baijiayun.liveuibase.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading window's bar, with its percentage written beside it, in the room's colours when
 * it names them.
 */
public class ProgressBarWithNumber extends ProgressBar {
    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        descPaint.setColor(Color.WHITE);
        // Sized in scaled pixels, so the text follows the user's font size setting.
        descPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        descPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public String getDesc() {
        // For example, progress 42 gives "42%"; it reads as a percent while the maximum is the
        // default 100.
        return getProgress() + "%";
    }

    /** A colour such as "#ff3366"; none keeps the current one. */
    public void setDescColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            descPaint.setColor(Color.parseColor(color));
            invalidate();
        }
    }


    /** A colour such as "#ff3366"; none keeps the current one. */
    public void setProgressBarColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so subtracting half of it lowers the baseline below the middle and
        // centres the digits; e.g. an ascent of -12 puts the baseline 6 below the middle.
        canvas.drawText(getDesc(), getWidth() - getPaddingRight(), getHeight() / 2f - descPaint.ascent() / 2, descPaint);
    }
}
