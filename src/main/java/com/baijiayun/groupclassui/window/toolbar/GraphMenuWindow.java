/*
 * Shape tool menu that turns the base class's shape, color and width selections into router
 * events. Shapes go to GraphDrawEnable, widths to CustomGraphWidthChange and colors to
 * DrawColorChange. The base hands over its default shape during its own constructor, before
 * iRouter is assigned, so the shape is stored and emitted once the constructor can reach the
 * router. A DrawColorAllChange subscription keeps the palette in step and is disposed on destroy.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow;
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData;
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData;

import io.reactivex.disposables.Disposable;

public class GraphMenuWindow extends BaseGraphMenuWindow {

    /**
     * Has no initializer, which matters: an explicit = null would run after the super constructor
     * and wipe the model that initDefaultDrawable stored.
     */
    private OnShapeChangeModel defaultModel;
    private IRouter iRouter;

    private Disposable disposableOfColorAllChange;
    public GraphMenuWindow(Context context, IRouter iRouter) {
        super(context);
        this.iRouter = iRouter;
        // the default shape is recorded during super construction and applied once the router is set
        if(defaultModel!=null){
            onChangeShape(defaultModel);
        }
    }

    @Override
    protected void initDefaultDrawable(OnShapeChangeModel shapeChangeModel) {
        // If this is called from the base constructor, calling onChangeShape here would
        // dereference iRouter while it is still null.
        this.defaultModel=shapeChangeModel;
    }

    @Override
    protected void onChangeShape(OnShapeChangeModel shapeChangeModel) {
        iRouter.getSubjectByKey(EventKey.GraphDrawEnable).onNext(shapeChangeModel);
    }

    @Override
    protected void onChangeColor(ColorSelectData colorSelectData) {

        iRouter.setObjectByKey(EventKey.IsChangedPaintColor, true);
        iRouter.getSubjectByKey(EventKey.DrawColorChange).onNext(colorSelectData);
    }

    @Override
    protected void onChangeWidth(WidthSelectData widthSelectData) {
        iRouter.getSubjectByKey(EventKey.CustomGraphWidthChange).onNext(widthSelectData);
    }


    @Override
    protected boolean initColorsSelect() {
        boolean rst=super.initColorsSelect();
        if (rst){
            if(disposableOfColorAllChange!=null){
                disposableOfColorAllChange.dispose();
            }
            disposableOfColorAllChange=iRouter.getSubjectByKey(EventKey.DrawColorAllChange).ofType(String.class).subscribe(this::handleColorAllChangeRst);
        }
        return rst;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposableOfColorAllChange!=null){
            disposableOfColorAllChange.dispose();
            disposableOfColorAllChange=null;
        }
    }
}
