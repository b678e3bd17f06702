/*
 * Base for whiteboard shapes. It keeps the paint given at construction and a start point set
 * later. Subclasses decide how points are gathered, how the shape is bounded, hit-tested, moved,
 * scaled, rotated, copied and drawn. Every member other than the paint, the start point and its
 * setter is abstract, so all behavior comes from subclasses.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A shape drawn on a whiteboard page: it starts at mSourcePoint, grows with each appended touch
 * point and draws itself with mPaint, in page coordinates mapped to the canvas by a matrix.
 */
public abstract class Shape {
    /**
     * The Paint passed in is kept by reference, not copied, so later changes the caller makes to
     * it show in this shape.
     */
    protected Paint mPaint;
    /**
     * Null until setSourcePoint is called, so a subclass that reads it before then gets null.
     */
    protected PointF mSourcePoint;

    public Shape(Paint paint) {
        mPaint = paint;
    }

    /** Starts the shape at the touch-down point. */
    public void setSourcePoint(PointF point) {
        // Keeps the caller's PointF object itself, so later changes to that object move the start
        // point too.
        mSourcePoint = point;
    }

    public abstract void appendPoint(PointF point);

    public abstract RectF getBoundary();

    public abstract ArrayList<PointF> getPoints();

    public abstract boolean isBoundaryOverlap(RectF trackerRect);

    public abstract boolean isInBoundary(float x, float y);

    public abstract boolean isTouchShape(float x, float y);

    public abstract boolean isValid();

    public abstract void moveShapeBy(float offsetX, float offsetY);

    public abstract void onDraw(Canvas canvas, Matrix matrix);

    public abstract void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo shapeRegionInfo);

    public abstract void scaleShapeBy(int anchor, float scaleX, float scaleY, float canvasWidth, float canvasHeight,
                                      RectF zoomInBoundary, boolean limitOuter);

    public abstract void copyShape(Shape copyShape);

    public abstract void setAngle(float angle);
}
