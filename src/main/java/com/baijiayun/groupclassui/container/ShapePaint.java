/*
 * Holds the current drawing settings and pushes each change to every listener in registration
 * order. Getters give the same values to anyone who joins later. The constructor subscribes to six
 * router keys at once, so it needs a live router and must be released with destroy. Callbacks run
 * on whatever thread the router emits on, since no scheduler is set here. Picking a pen width or
 * shape, or enabling text, also moves pages into shape mode through draw.
 */
package com.baijiayun.groupclassui.container;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow;
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData;
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The group class's drawing settings: paint colour, pen and shape widths, text size, what the pen
 * draws and how a touch on a page acts. They follow the toolbar popups' choices on the router and
 * go to each registered listener (the PPT windows).
 */
public class ShapePaint {
    /**
     * Holds the six router subscriptions; disposing it in destroy stops all updates at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Listeners in registration order. The same listener added twice is called twice.
     */
    private final List<IShapePaintListener> listeners = new ArrayList<>();
    /**
     * Starts as opaque red in ARGB until the toolbar sends a colour.
     */
    private int shapeColor = 0xFFFF0000;
    /**
     * Pen and shape widths start equal and then change separately: the pen width on
     * DrawWidthChange, the shape width on CustomGraphWidthChange.
     */
    private float doodleStrokeWidth = 4f;
    private float customStrokeWidth = 4f;
    private int textSize = 18;
    /**
     * At start the pen type is doodle, but pages stay in Normal mode; only draw moves them to
     * ShapeMode.
     */
    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;

    public ShapePaint(IRouter router) {
        // A colour change only informs listeners and leaves type and mode alone. With the
        // activity's router these keys are BehaviorSubjects, so a value sent before this
        // constructor runs is applied at once.
        disposables.add(router.getSubjectByKey(EventKey.DrawColorChange).ofType(ColorSelectData.class)
                .subscribe(data -> {
                    shapeColor = data.color;
                    listeners.forEach(l -> l.onShapeColorChange(shapeColor));
                }));
        // Picking a pen width also selects doodle drawing. Listeners hear the width, then the
        // type, then the mode if it was not ShapeMode already.
        disposables.add(router.getSubjectByKey(EventKey.DrawWidthChange).ofType(WidthSelectData.class)
                .subscribe(data -> {
                    doodleStrokeWidth = data.width;
                    listeners.forEach(l -> l.onShapeDoodleStrokeWidthChange(doodleStrokeWidth));
                    draw(LPConstants.ShapeType.Doodle);
                }));
        // The shape width changes neither type nor mode.
        disposables.add(router.getSubjectByKey(EventKey.CustomGraphWidthChange).ofType(WidthSelectData.class)
                .subscribe(data -> {
                    customStrokeWidth = data.width;
                    listeners.forEach(l -> l.onShapeCustomStrokeWidthChange(customStrokeWidth));
                }));
        disposables.add(router.getSubjectByKey(EventKey.DrawTextSizeChange).ofType(Integer.class)
                .subscribe(size -> {
                    textSize = size;
                    listeners.forEach(l -> l.onShapeTextSizeChange(textSize));
                }));
        // Only true selects text. A false on this key is dropped by the filter and leaves the type
        // as it was.
        disposables.add(router.getSubjectByKey(EventKey.DrawTextEnable).ofType(Boolean.class).filter(enable -> enable)
                .subscribe(enable -> draw(LPConstants.ShapeType.Text)));
        // The model's shapeType becomes the pen's type.
        disposables.add(router.getSubjectByKey(EventKey.GraphDrawEnable).ofType(BaseGraphMenuWindow.OnShapeChangeModel.class)
                .subscribe(model -> draw(model.shapeType)));
    }

    /** The pen draws the shape type from now on: pages take touches as drawing. */
    private void draw(LPConstants.ShapeType type) {
        // Listeners always hear the type, even when it is unchanged; the mode callback fires only
        // on the switch into ShapeMode. E.g. from Normal, picking Text sends type Text and then
        // mode ShapeMode; picking Doodle next sends only type Doodle.
        shapeType = type;
        listeners.forEach(l -> l.onShapeTypeChange(shapeType));
        if (pptEditMode != LPConstants.PPTEditMode.ShapeMode) {
            pptEditMode = LPConstants.PPTEditMode.ShapeMode;
            listeners.forEach(l -> l.onShapeEditModeChange(pptEditMode));
        }
    }

    /**
     * No duplicate check. A listener added here only gets later changes and reads the current
     * values through the getters.
     */
    public void registerShapePaintListener(IShapePaintListener listener) {
        listeners.add(listener);
    }

    public void unregisterShapePaintListener(IShapePaintListener listener) {
        // Removes one occurrence; a listener that was never added is ignored.
        listeners.remove(listener);
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public float getDoodleStrokeWidth() {
        return doodleStrokeWidth;
    }

    public float getCustomStrokeWidth() {
        return customStrokeWidth;
    }

    public int getTextSize() {
        return textSize;
    }

    public LPConstants.ShapeType getShapeType() {
        return shapeType;
    }

    public LPConstants.PPTEditMode getPPtEditMode() {
        return pptEditMode;
    }

    public void destroy() {
        // Disposing first means no router event arrives while the list is being cleared, and
        // afterwards nothing changes the settings.
        disposables.dispose();
        listeners.clear();
    }

    /** Hears the drawing settings change. */
    public interface IShapePaintListener {
        void onShapeColorChange(int color);

        void onShapeCustomStrokeWidthChange(float width);

        void onShapeDoodleStrokeWidthChange(float width);

        void onShapeEditModeChange(LPConstants.PPTEditMode editMode);

        void onShapeTextSizeChange(int textSize);

        void onShapeTypeChange(LPConstants.ShapeType shapeType);

        void onSendDrawTextConfirmed(String text, String extra);
    }
}
