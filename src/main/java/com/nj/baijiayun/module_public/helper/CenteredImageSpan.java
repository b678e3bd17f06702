/*
 * Draws an inline drawable inside text and reports font metrics so the line is tall enough for it.
 * During layout, getSize rewrites the line's ascent and descent around the drawable's height. draw
 * then shifts the canvas so the image sits at the line bottom, on the baseline, or centred on the
 * text, depending on the alignment passed to the constructor.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Passing 2 as verticalAlignment selects the centring branch in draw.
     */
    public static int alignCenter = 2;

    /**
     * @param drawable 对应的Drawable
     */
    public CenteredImageSpan(final Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(@NonNull final Canvas canvas, final CharSequence text,
                     final int start, final int end, final float x,
                     final int top, final int y, final int bottom, @NonNull final Paint paint) {
        final Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = bottom - b.getBounds().bottom;// 默认底部对齐
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == alignCenter) {
            // Centres on the midpoint between ascent and descent. With y=50, ascent=-20, descent=5
            // and a drawable 24 tall, (55+30)/2=42 and transY=42-12=30, so the image spans 30 to
            // 54.
            transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fontMetricsInt) {
        final Drawable d = getDrawable();
        final Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            int halfDr = drHeight / 2;
            int quarterFont = fontHeight / 4;
            int offset = halfDr - quarterFont;
            // With a 40px drawable and a 32px font, ascent becomes -28 and descent 12. The line
            // then covers exactly the drawable height, raised by a quarter of the font height.
            fontMetricsInt.ascent = -(halfDr + quarterFont);// 负的就可以了
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = offset;
            fontMetricsInt.descent = offset;
        }
        return rect.right;
    }
}
