/*
 * A shape that also holds a text string given at construction; all drawing and geometry stays
 * abstract for subclasses.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Paint;

/** A text written on a whiteboard page; how it is drawn is its kinds'. */
public abstract class TextShape extends Shape {
    protected String text;

    public TextShape(Paint paint, String text) {
        super(paint);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
