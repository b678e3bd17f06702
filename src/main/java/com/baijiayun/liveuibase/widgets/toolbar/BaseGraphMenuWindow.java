/*
 * Shape popup whose rows are added in order: five shape labels mapped by index into SHAPES, then
 * three widths mapped into WIDTHS, with the colour row put above them on show.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

/** The shape popup: shapes, paint colours and stroke widths; the rectangle is chosen at first. */
public abstract class BaseGraphMenuWindow extends BaseToolbarPopupWindow {
    /**
     * Parallel to the label array in the constructor; label i picks SHAPES[i].
     */
    private static final LPConstants.ShapeType[] SHAPES = {LPConstants.ShapeType.Rect, LPConstants.ShapeType.Oval,
            LPConstants.ShapeType.Line, LPConstants.ShapeType.Arrow, LPConstants.ShapeType.DoubleArrow};
    private static final float[] WIDTHS = {2f, 4f, 8f};

    public BaseGraphMenuWindow(Context context) {
        super(context);
        addTextRow(new String[]{"□", "○", "╱", "→", "↔"}, index -> onChangeShape(new OnShapeChangeModel(SHAPES[index])));
        addTextRow(new String[]{"细", "中", "粗"}, index -> onChangeWidth(new WidthSelectData(WIDTHS[index])));
        // Runs inside the constructor chain, so a subclass's onChangeShape is called before that
        // subclass's own field initialisers and constructor body.
        initDefaultDrawable(new OnShapeChangeModel(SHAPES[0]));
    }

    /** Takes the shape chosen at first. */
    protected void initDefaultDrawable(OnShapeChangeModel shapeChangeModel) {
        onChangeShape(shapeChangeModel);
    }

    protected abstract void onChangeShape(OnShapeChangeModel shapeChangeModel);

    protected abstract void onChangeWidth(WidthSelectData widthSelectData);

    /** The shape picked in the popup. */
    public static class OnShapeChangeModel {
        public final LPConstants.ShapeType shapeType;

        public OnShapeChangeModel(LPConstants.ShapeType shapeType) {
            this.shapeType = shapeType;
        }
    }
}
