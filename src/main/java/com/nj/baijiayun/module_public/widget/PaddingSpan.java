/*
 * Replacement span that takes a fixed number of pixels of horizontal space in place of the covered
 * text and draws nothing there.
 */
package com.nj.baijiayun.module_public.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Shows the text it covers as empty space of a set width, in px.
 */
public class PaddingSpan extends ReplacementSpan {
    private final int padding;

    public PaddingSpan(int padding) {
        this.padding = padding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width ignores the characters and the paint, so one character or ten both take
        // padding px. fm is left unchanged, so the line keeps its normal height.
        return padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
    }
}
