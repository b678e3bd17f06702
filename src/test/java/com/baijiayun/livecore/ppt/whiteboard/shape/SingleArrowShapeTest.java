/*
 * Builds arrow outlines with SingleArrowShape and checks the points and hit test that come out.
 * The arrow() helper sets the source point directly and appends a single touch point, and then
 * each test calls onDraw. onDraw is what fills the point list, so a test always draws before it
 * reads getPoints, and it passes a null canvas when it only needs the geometry. The first test
 * also records the paints handed to drawPath, which shows the outline is drawn and then filled in
 * the same colour.
 */
package com.baijiayun.livecore.ppt.whiteboard.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Arrows drawn from the touch-down point to the last touch point, with one head or two. */
@RunWith(RobolectricTestRunner.class)
public class SingleArrowShapeTest {

    /**
     * Red is set so the fill paint's colour can be compared later. The false argument and isDouble
     * go straight to the constructor, and mSourcePoint is assigned as a field rather than set by a
     * touch-down.
     */
    private static SingleArrowShape arrow(boolean isDouble, float x0, float y0, float x1, float y1) {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        SingleArrowShape shape = new SingleArrowShape(paint, false, isDouble);
        shape.mSourcePoint = new PointF(x0, y0);
        shape.appendPoint(new PointF(x1, y1));
        return shape;
    }

    @Test
    public void aHorizontalArrowIsDrawnFromTheSourceToTheTouchPoint() {
        List<Paint> paints = new ArrayList<>();
        // drawPath is overridden to record each paint instead of rendering, so the test can check
        // the order and style of the two draw calls.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                paints.add(paint);
            }
        };
        SingleArrowShape shape = arrow(false, 20, 50, 180, 50);

        shape.onDraw(canvas, null);

        // the outline with the caller's paint, then the same path filled in its colour
        assertEquals(2, paints.size());
        assertEquals(Paint.Style.FILL_AND_STROKE, paints.get(1).getStyle());
        assertEquals(Color.RED, paints.get(1).getColor());
        // shaft 4 wide (twice the stroke of 2) about y=50, head 10 long ending at x=180
        List<PointF> points = shape.getPoints();
        // Eight points for one head. Indexes 0 and 6 are the shaft corners at the source, 2 either
        // side of y=50. Index 1 is where the shaft meets the head at x=170, which is 10 short of
        // the tip at index 3 (x=180).
        assertEquals(8, points.size());
        assertEquals(new PointF(20, 52), points.get(0));
        assertEquals(new PointF(170, 52), points.get(1));
        assertEquals(new PointF(180, 50), points.get(3));
        assertEquals(new PointF(20, 48), points.get(6));
        // (100,50) lies on the shaft's centre line, while (100,70) is 20 off it, well outside a
        // shaft 4 wide.
        assertTrue(shape.isInBoundary(100, 50));
        assertFalse(shape.isInBoundary(100, 70));
    }

    @Test
    public void aDiagonalShaftKeepsItsWidth() {
        SingleArrowShape shape = arrow(false, 0, 0, 100, 100);

        shape.onDraw(null, null);

        // the two shaft corners at the source lie on either side of the line x=y, 4 apart (within the whole-unit
        // rounding of the mirrored corner)
        List<PointF> points = shape.getPoints();
        PointF a = points.get(0), b = points.get(6);
        // The corners sit perpendicular to the direction (1,1), at about (-1.41,1.41) and
        // (1.41,-1.41). Their coordinates sum to 0 and they are 4 apart, and the 1.5 tolerance
        // absorbs rounding to whole units.
        assertEquals(0, a.x + a.y + b.x + b.y, 1.5);
        assertEquals(4, Math.hypot(a.x - b.x, a.y - b.y), 1.5);
    }

    @Test
    public void aDoubleArrowHasAHeadBehindTheSourceAndAZeroMoveDrawsNothing() {
        SingleArrowShape shape = arrow(true, 20, 50, 180, 50);
        shape.onDraw(null, null);
        List<PointF> points = shape.getPoints();
        // A double arrow has 11 points. Its second tip is index 8 at x=10, which is 10 behind the
        // source at x=20 along the same line.
        assertEquals(11, points.size());
        assertEquals(new PointF(180, 50), points.get(3));
        assertEquals(new PointF(10, 50), points.get(8));

        // When the source equals the touch point there is no direction, and the test expects an
        // empty point list and no hit, even at that point itself.
        SingleArrowShape still = arrow(false, 20, 50, 20, 50);
        still.onDraw(null, null);
        assertTrue(still.getPoints().isEmpty());
        assertFalse(still.isInBoundary(20, 50));
    }
}
