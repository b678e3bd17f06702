/*
 * An ImageView page that zooms by scaling the whole view about a pivot, so the image and the
 * shapes drawn on it scale together. Touches go one of two ways: in ShapeMode they build an arrow,
 * which is drawn live and kept in shapes once the touch ends; otherwise they go to a pinch
 * detector and a tap detector, which change the scale and call the listeners. The setters only
 * store values, which onTouchEvent, drawShape and onDraw read on later events.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.SingleArrowShape;

import java.util.ArrayList;
import java.util.List;

/**
 * One PPT page: its image, zoomed by a pinch between 1 and MAX_SCALE times about the fingers, a
 * tap and a double tap told to listeners, and the drawing settings the shape dispatcher gives it. In
 * shape mode a touch draws the picked arrow on the page.
 */
public class Whiteboard extends ImageView {
    /**
     * Upper bound for scale; setScale throws above it, so the pinch handler clamps to it first.
     */
    static final float MAX_SCALE = 3f;

    /** Told whether a shape on the page is selected. */
    public interface OnShapeSelectedListener {
        void onShapeSelected(boolean selected);
    }

    /**
     * The current zoom, kept equal to the view's scaleX and scaleY; 1 means unzoomed.
     */
    private float scale = 1f;
    private boolean zoomable = true, touchAble = true, doubleTapScaleEnable = true, flipEnable = true,
            pptAuth, loading;
    /**
     * currentWidth and currentHeight are the image size last given to resetDisplayRec.
     */
    private int shapeColor, paintTextSize, currentWidth, currentHeight;
    private float shapeStrokeWidth, customShapeStrokeWidth;
    private LPConstants.ShapeType customShapeType;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;
    private LPConstants.LPPPTShowWay pptShowWay;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private OnScaleChangedListener onScaleChangedListener;
    private OnShapeSelectedListener onShapeSelectedListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    /** The shapes drawn on the page, and the one a touch is drawing. */
    private final List<Shape> shapes = new ArrayList<>();
    /**
     * The arrow under a finger; it is null whenever no drawing touch is in progress.
     */
    private Shape drawingShape;

    public Whiteboard(Context context) {
        super(context);
        // FIT_CENTER fits the whole image inside the view at scale 1, keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps before setScale, which would throw otherwise; e.g. scale 2.5 with factor
                // 1.5 gives 3.75, clamped to 3, and 0.8 with factor 0.5 gives 1.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScale(target, detector.getFocusX(), detector.getFocusY(), false);
                if (onScaleChangedListener != null) {
                    onScaleChangedListener.onScaleChange(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(Whiteboard.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapScaleEnable && zoomable) {
                    // Toggles about the tap point: any zoom above 1 returns to 1, and scale 1 goes
                    // to 2.
                    setScale(scale > 1f ? 1f : 2f, e.getX(), e.getY(), false);
                }
                if (onDoubleTapListener != null) {
                    // Called whether or not the page zoomed, so listeners see double taps even
                    // with zoom turned off.
                    onDoubleTapListener.onDoubleTapConfirmed();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            // Returning false gives the whole gesture to the views under this one.
            return false;
        }
        if (pptEditMode == LPConstants.PPTEditMode.ShapeMode) {
            // ShapeMode takes every event, so pinch and tap detection are off while drawing.
            drawShape(event);
            return true;
        }
        if (zoomable) {
            // The pinch detector runs before the tap detector, and both see every event of the
            // gesture.
            scaleDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    /** An arrow (one head or two) goes from the touch-down point to the last point; other shapes draw nothing here. */
    private void drawShape(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        // Only an arrow type starts a shape on touch-down; for any other type drawingShape stays
        // null and the rest of the touch does nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (customShapeType == LPConstants.ShapeType.Arrow
                || customShapeType == LPConstants.ShapeType.DoubleArrow)) {
            // the drag draws, and does not turn the page
            if (getParent() != null) {
                // Stops a parent such as a pager from taking over the drag as a page turn.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(shapeColor);
            // The third argument is true only for DoubleArrow, which draws a head at both ends.
            drawingShape = new SingleArrowShape(paint, false, customShapeType == LPConstants.ShapeType.DoubleArrow);
            paint.setStrokeWidth(customShapeStrokeWidth);
            drawingShape.setSourcePoint(point);
        } else if (drawingShape != null) {
            // Every move, and the final up, adds a point, so the arrow follows the finger until
            // release.
            drawingShape.appendPoint(point);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Release or cancel stores the arrow through forceTouchEnd, which also clears
                // drawingShape.
                forceTouchEnd();
            }
        }
        // Redraws after every event, so the arrow follows the finger.
        invalidate();
    }

    /** Ends a drawing touch in progress: what it has drawn stays on the page. */
    public void forceTouchEnd() {
        // An invalid shape is thrown away rather than stored.
        if (drawingShape != null && drawingShape.isValid()) {
            shapes.add(drawingShape);
        }
        drawingShape = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so kept shapes and then the shape in progress appear on top of
        // it.
        super.onDraw(canvas);
        for (Shape shape : shapes) {
            shape.onDraw(canvas, null);
        }
        if (drawingShape != null) {
            drawingShape.onDraw(canvas, null);
        }
    }

    public float getScale() {
        return scale;
    }

    /** Zooms about the focus point; a scale outside 1..MAX_SCALE is refused. */
    public void setScale(float scale, float focusX, float focusY, boolean animate) {
        // Callers must pass a value in 1..MAX_SCALE; the gesture handlers clamp or use 1 and 2.
        if (scale < 1f || scale > MAX_SCALE) {
            throw new IllegalArgumentException("scale " + scale + " is out of 1.." + MAX_SCALE);
        }
        this.scale = scale;
        // The pivot is the focus point, so the content under the fingers or the tap stays in place
        // on screen while the rest scales around it.
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Fits a newly loaded image of width by height into the page; the zoom is kept. */
    public void resetDisplayRec(int width, int height) {
        // Only the stored size changes and a layout is requested; the scale and pivot stay as they
        // are.
        setCurrentWidth(width);
        setCurrentHeight(height);
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Any non-null image clears loading; a null image leaves the flag as it was, e.g. true
        // stays true.
        loading = drawable == null && loading;
    }

    /** Marks the page as loading until its image is set. */
    public void drawLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Clears the page's shapes; they are asked for again when its image has loaded. */
    public void onShapeClear() {
        invalidate();
    }

    /**
     * Drops the listeners and all shapes and clears the image; the loading flag keeps its value,
     * since a null image does not change it.
     */
    public void destroy() {
        onViewTapListener = null;
        onDoubleTapListener = null;
        onScaleChangedListener = null;
        onShapeSelectedListener = null;
        shapes.clear();
        drawingShape = null;
        setImageDrawable(null);
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }

    public void setZoomable(boolean zoomable) {
        // Read on each touch and double tap, so a change takes effect on the next event.
        this.zoomable = zoomable;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setDoubleTapScaleEnable(boolean doubleTapScaleEnable) {
        this.doubleTapScaleEnable = doubleTapScaleEnable;
    }

    public void setFlipEnable(boolean flipEnable) {
        this.flipEnable = flipEnable;
    }

    public void setPPTAuth(boolean pptAuth) {
        this.pptAuth = pptAuth;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public float getShapeStrokeWidth() {
        return shapeStrokeWidth;
    }

    public LPConstants.PPTEditMode getPPTEditMode() {
        return pptEditMode;
    }

    public void setShapeColor(int shapeColor) {
        // Read on an arrow's touch-down only.
        this.shapeColor = shapeColor;
    }

    public void setPaintTextSize(int paintTextSize) {
        this.paintTextSize = paintTextSize;
    }

    public void setShapeStrokeWidth(float shapeStrokeWidth) {
        this.shapeStrokeWidth = shapeStrokeWidth;
    }

    public void setCustomShapeStrokeWidth(float customShapeStrokeWidth) {
        // Read on an arrow's touch-down only, so an arrow in progress keeps the width it started
        // with.
        this.customShapeStrokeWidth = customShapeStrokeWidth;
    }

    public void setCustomShapeType(LPConstants.ShapeType customShapeType) {
        // Read on touch-down in drawShape to decide whether an arrow starts.
        this.customShapeType = customShapeType;
    }

    public void setPPTEditMode(LPConstants.PPTEditMode pptEditMode) {
        // Only ShapeMode changes how touches are handled; every other mode zooms and taps.
        this.pptEditMode = pptEditMode;
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay pptShowWay) {
        this.pptShowWay = pptShowWay;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener onScaleChangedListener) {
        this.onScaleChangedListener = onScaleChangedListener;
    }

    public void setOnShapeSelectedListener(OnShapeSelectedListener onShapeSelectedListener) {
        this.onShapeSelectedListener = onShapeSelectedListener;
    }
}
