/*
 * Builds a straight arrow as one closed polygon, with a head at the end point or at both ends, and
 * draws it on a whiteboard canvas. getLinePoints turns the start point (mSourcePoint) and the end
 * point into a flat x,y vertex array. onDraw maps that array through the view matrix, strokes and
 * optionally fills the path, and in the same pass records the mapped bounds in
 * left/top/right/bottom and the unmapped vertices in points. isInBoundary and isBoundaryOverlap
 * read those recorded bounds, so they reflect the last drawn frame, while getBoundary recomputes
 * unmapped bounds on demand. The geometry helpers share the arrowCenter fields and the mPoint
 * scratch point, so they depend on getLinePoints' order of calls.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class SingleArrowShape extends Shape {

    /**
     * Barb rotation in radians around the head centre; the tip turned by this angle gives one barb
     * and turned twice gives the other, so the default 2π/3 (120°) puts them symmetric about the
     * shaft.
     */
    private double angle = Math.PI * 2 / 3;
    private float thickness;
    /**
     * Screen-space bounds of the last drawn polygon, written by onDraw; before the first draw they
     * are inverted (left and top at MAX, right and bottom at MIN), so isInBoundary returns false.
     */
    private int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE,
            bottom = Integer.MIN_VALUE, top = Integer.MAX_VALUE;
    private Paint fillPaint;
    private PointF endPoint;
    /**
     * Output slot of rotatePointBy; every rotation overwrites it, so its coordinates must be read
     * before the next rotation.
     */
    private PointF mPoint = new PointF();
    /**
     * Fill colour copied as an int from the paint at construction, so later colour changes on
     * mPaint do not reach the fill.
     */
    private int fillStyle;
    /**
     * Pivot for rotatePointBy: the shaft point one head length back from the tip whose head is
     * being built.
     */
    private double arrowCenterX;
    private double arrowCenterY;
    private boolean isDouble;

    /**
     * Unmapped vertices from the last onDraw, rebuilt on each draw; getPoints returns this same
     * list object.
     */
    private ArrayList<PointF> points = new ArrayList<>();

    /**
     * Keeps the given Paint reference and sets its stroke width to 2, which the caller's Paint
     * object sees too; stroke width and colour are read after that change.
     */
    public SingleArrowShape(Paint paint, boolean isCurve, boolean isDouble) {
        super(paint);
        mPaint = paint;
        mPaint.setStrokeWidth(2);
        thickness = mPaint.getStrokeWidth();
        fillStyle = paint.getColor();
        this.isDouble = isDouble;
    }

    @Override
    public void appendPoint(PointF point) {
        // An arrow has only a start and an end, so each appended point replaces the end.
        endPoint = point;
    }

    @Override
    public RectF getBoundary() {
        // These bounds come from unmapped vertices, so they are in model space and do not depend
        // on any draw; coordinates are truncated to int.
        float[] poly = getLinePoints();
        if (poly == null) {
            return null;
        }

        int left = (int) poly[0], right = (int) poly[0],
                top = (int) poly[1], bottom = (int) poly[1];
        for (int i = 2; i < poly.length; i += 2) {
            if (poly[i] > right) {
                right = (int) poly[i];
            }
            if (poly[i + 1] > bottom) {
                bottom = (int) poly[i + 1];
            }
            if (poly[i] < left) {
                left = (int) poly[i];
            }
            if (poly[i + 1] < top) {
                top = (int) poly[i + 1];
            }
        }

        return new RectF(left, top, right, bottom);
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        return points;
    }

    @Override
    public boolean isBoundaryOverlap(RectF trackerRect) {
        // The rects overlap unless one lies wholly left, above, right or below the other; touching
        // edges count as overlap.
        if (trackerRect.right < left) {
            return false;
        }
        if (trackerRect.bottom < top) {
            return false;
        }
        if (this.right < trackerRect.left) {
            return false;
        }
        if (this.bottom < trackerRect.top) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isInBoundary(float x, float y) {
        // Inclusive on all four edges and uses bounds recorded by the last onDraw.
        if (left <= x &&
                top <= y &&
                right >= x &&
                bottom >= y) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isTouchShape(float x, float y) {
        return false;
    }

    @Override
    public boolean isValid() {
        return endPoint != null && mSourcePoint != null;
    }

    @Override
    public void moveShapeBy(float offsetX, float offsetY) {
        // Shifts both endpoints in place; bounds and points stay as they were until the next
        // onDraw.
        endPoint.x += offsetX;
        endPoint.y += offsetY;
        mSourcePoint.x += offsetX;
        mSourcePoint.y += offsetY;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix) {
        onDraw(canvas, matrix, null);
    }

    @Override
    public void scaleShapeBy(int anchor, float scaleX, float scaleY, float canvasWidth, float canvasHeight, RectF zoomInBoundary, boolean limitOuter) {

    }

    @Override
    public void copyShape(Shape copyShape) {

    }

    @Override
    public void setAngle(float angle) {
        // Sets the barb rotation, not the shaft direction, which getLinePoints always recomputes
        // from the endpoints.
        this.angle = angle;
    }

    @Override
    public void onDraw(Canvas canvas, Matrix matrix, ShapeRegionInfo shapeRegionInfo) {
        // Only a zero-length move is skipped: it has no direction to draw an arrow along.
        if (mSourcePoint == null || endPoint == null || endPoint.x - mSourcePoint.x == 0 &&
                endPoint.y - mSourcePoint.y == 0) {
            return;
        }
        // getLinePoints returns null only when atan2 yields NaN, that is when a coordinate is NaN.
        float[] linePoints = getLinePoints();
        if (linePoints == null) {
            return;
        }

        float[] originPoly = new float[linePoints.length];

        // An unmapped copy is kept because Matrix.mapPoints rewrites the array in place, and
        // points must stay in model space while the path and bounds use screen space.
        System.arraycopy(linePoints, 0, originPoly, 0, linePoints.length);
        if (matrix != null) {
            matrix.mapPoints(linePoints);
        }

        Path path = new Path();
        path.moveTo(linePoints[0], linePoints[1]);
        // Bounds are seeded from the first vertex on every draw, so a shape that moved or shrank
        // drops its old extents.
        left = (int) linePoints[0];
        right = (int) linePoints[0];
        top = (int) linePoints[1];
        bottom = (int) linePoints[1];
        points.clear();
        points.add(new PointF(originPoly[0], originPoly[1]));
        for (int i = 2; i < linePoints.length; i += 2) {
            points.add(new PointF(originPoly[i], originPoly[i + 1]));
            path.lineTo(linePoints[i], linePoints[i + 1]);
            if (linePoints[i] > right) {
                right = (int) linePoints[i];
            }
            if (linePoints[i + 1] > bottom) {
                bottom = (int) linePoints[i + 1];
            }
            if (linePoints[i] < left) {
                left = (int) linePoints[i];
            }
            if (linePoints[i + 1] < top) {
                top = (int) linePoints[i + 1];
            }
        }
        path.close();
        // With a null canvas the bounds and points are still refreshed without anything being
        // drawn.
        if (canvas != null) {
            canvas.drawPath(path, mPaint);
        }
        // draw fill
        if (fillStyle != Color.TRANSPARENT && canvas != null) {
            if (fillPaint == null) {
                fillPaint = new Paint();
            }
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(fillStyle);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // setAlpha runs after setColor, so the fill is opaque even when fillStyle carries
            // transparency.
            fillPaint.setAlpha(255);
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * Single-arrow vertex order: shaft edge at the tail, same edge at the head base, first barb,
     * tip, second barb, opposite edge at the head base, opposite edge at the tail, then the first
     * vertex again. Example with stroke 2, start (0,0), end (100,0): the head length 20 is capped
     * to 10, thickness 4, head centre (90,0), giving (0,2), (90,2), (85,8), (100,0), (85,-8),
     * (90,-2), (0,-2), (0,2).
     */
    private float[] getLinePoints() {
        double angle = 0;
        float maxThickness = mPaint.getStrokeWidth() * 5;
        float length = getDistance(mSourcePoint.x, mSourcePoint.y, endPoint.x, endPoint.y);
        angle = Math.atan2(endPoint.y - mSourcePoint.y, endPoint.x - mSourcePoint.x);

        if (Double.isNaN(angle)) {
            return null;
        }

        float arrowPointLength;
        // Head length is a fifth of the arrow length; once the arrow is at least five stroke
        // widths long it is also capped at 10.
        if (length < maxThickness) {
            thickness = mPaint.getStrokeWidth();
            arrowPointLength = length / 5;
        } else {
            thickness = maxThickness;
            arrowPointLength = length / 5;
            if (arrowPointLength > 10) {
                arrowPointLength = 10;
            }
        }

        // The shaft is twice the stroke width wide whichever branch ran above.
        thickness = mPaint.getStrokeWidth() * 2;
        arrowCenterX = endPoint.x - Math.cos(angle) * arrowPointLength;
        arrowCenterY = endPoint.y - arrowPointLength * Math.sin(angle);
        float[] arrowPoly = isDouble ? new float[22] : new float[16];

        // The shaft's edge lies half a thickness off the centre line along its normal (-sin, cos).
        arrowPoly[0] = (float) (mSourcePoint.x - thickness / 2 * Math.sin(angle));
        arrowPoly[1] = (float) (mSourcePoint.y + thickness / 2 * Math.cos(angle));

        arrowPoly[2] = (float) (mSourcePoint.x - thickness / 2 * Math.sin(angle) + (length - arrowPointLength) * Math.cos(angle));
        arrowPoly[3] = (float) (mSourcePoint.y + thickness / 2 * Math.cos(angle) + (length - arrowPointLength) * Math.sin(angle));

        // Rotating the tip about the head centre gives the first barb, and rotating that barb
        // again by the same angle gives the second.
        rotatePointBy(endPoint, this.angle);

        arrowPoly[4] = mPoint.x;
        arrowPoly[5] = mPoint.y;
        arrowPoly[6] = endPoint.x;
        arrowPoly[7] = endPoint.y;
        rotatePointBy(mPoint, this.angle);
        arrowPoly[8] = mPoint.x;
        arrowPoly[9] = mPoint.y;

        // The opposite shaft edge is found by mirroring the first edge's tail corner across the
        // centre line; the mirrored point is truncated to int.
        Point mSymmerticPoint = computeSymmetryPoint(new Point((int) (mSourcePoint.x - thickness / 2 * Math.sin(angle)), (int) (mSourcePoint.y + thickness / 2
                * Math.cos(angle))));

        arrowPoly[10] = (float) (mSymmerticPoint.x + (length - arrowPointLength) * Math.cos(angle));
        arrowPoly[11] = (float) (mSymmerticPoint.y + (length - arrowPointLength) * Math.sin(angle));

        arrowPoly[12] = mSymmerticPoint.x;
        arrowPoly[13] = mSymmerticPoint.y;
        // For a double arrow the pivot moves to the start point and a second head is built the
        // same way around a tail tip one head length behind it, ending on the mirrored tail
        // corner, from which the path closes to the first vertex.
        if (isDouble) {
            arrowCenterX = mSourcePoint.x;
            arrowCenterY = mSourcePoint.y;
            PointF point = new PointF(mSourcePoint.x - (int) (Math.cos(angle) * arrowPointLength), mSourcePoint.y - (int) (arrowPointLength * Math.sin(angle)));
            rotatePointBy(point, this.angle);
            arrowPoly[14] = mPoint.x;
            arrowPoly[15] = mPoint.y;

            arrowPoly[16] = mSourcePoint.x - (int) (Math.cos(angle) * arrowPointLength);
            arrowPoly[17] = mSourcePoint.y - (int) (arrowPointLength * Math.sin(angle));

            rotatePointBy(mPoint, this.angle);
            arrowPoly[18] = mPoint.x;
            arrowPoly[19] = mPoint.y;

            arrowPoly[20] = mSymmerticPoint.x;
            arrowPoly[21] = mSymmerticPoint.y;
        } else {
            // Repeats the first vertex so the outline returns to its start before the path is
            // closed.
            arrowPoly[14] = (float) (mSourcePoint.x - thickness / 2 * Math.sin(angle));
            arrowPoly[15] = (float) (mSourcePoint.y + thickness / 2 * Math.cos(angle));
        }
        return arrowPoly;

    }

    private float getDistance(float startX, float startY, float endX, float endY) {
        float deltaX = Math.abs(startX - endX);
        float deltaY = Math.abs(startY - endY);

        return (float) Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
    }

    /**
     * With A = y2-y1, B = x1-x2 and C = xDelta, the mirror point is p - 2(A·px + B·py +
     * C)/(A²+B²)·(A,B); start and end must differ or the denominator is zero. In the example
     * above, (0,2) gives factor 0.04 and maps to (0,-2).
     */
    private Point computeSymmetryPoint(Point point) {

        Point symmetryPoint = new Point();
        // reflects the point across the line through mSourcePoint and endPoint (A*x + B*y + C = 0)
        float lineA = endPoint.y - mSourcePoint.y;
        float lineB = mSourcePoint.x - endPoint.x;
        float angleDetla = lineA * lineA + lineB * lineB;
        float xDelta = (endPoint.x - mSourcePoint.x) * mSourcePoint.y - mSourcePoint.x * (endPoint.y - mSourcePoint.y);
        float factor = -2 * (point.x * lineA + point.y * lineB + xDelta) / angleDetla;

        symmetryPoint.x = (int) (point.x + lineA * factor);
        symmetryPoint.y = (int) (point.y + factor * lineB);

        return symmetryPoint;
    }

    /**
     * Standard 2D rotation about the arrow centre, counter-clockwise in y-up axes and so clockwise
     * on a y-down canvas; the argument is left unchanged and the result is truncated to int in
     * mPoint. Example: (100,0) about (90,0) by 120° becomes (85,8).
     */
    private void rotatePointBy(PointF point, double angle) {
        double x = point.x - arrowCenterX;
        double y = point.y - arrowCenterY;
        double xx = Math.cos(angle) * x - Math.sin(angle) * y;
        double xy = x * Math.sin(angle) + y * Math.cos(angle);
        mPoint.x = (int) (xx + arrowCenterX);
        mPoint.y = (int) (xy + arrowCenterY);
    }
}
