/*
 * Pen width settings popup that publishes width and color picks from its base class on router
 * subjects, and it marks IsChangedPaintColor on every color pick. Once the base reports its color
 * options ready, it subscribes to DrawColorAllChange String events so the palette follows colors
 * changed elsewhere. That subscription is replaced if set up again and disposed on destroy.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawWidthSettingWindow;
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData;
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData;

import io.reactivex.disposables.Disposable;

public class DrawWidthSettingWindow extends BaseDrawWidthSettingWindow {

    private IRouter iRouter;
    private Disposable disposableOfColorAllChange;
    private boolean showMarker;

    public DrawWidthSettingWindow(boolean showMarker, Context context, IRouter iRouter) {
        super(showMarker, context);
        this.iRouter = iRouter;
        this.showMarker = showMarker;

    }

    @Override
    protected boolean initColorsSelect() {
        boolean rst = super.initColorsSelect();
        if (rst) {
            // A repeat call disposes the previous subscription before replacing it, so one
            // listener stays active.
            if (disposableOfColorAllChange != null) {
                disposableOfColorAllChange.dispose();
            }
            // ofType(String.class) drops any non-String item emitted on the shared subject before
            // it reaches handleColorAllChangeRst.
            disposableOfColorAllChange = iRouter.getSubjectByKey(EventKey.DrawColorAllChange).ofType(String.class).subscribe(this::handleColorAllChangeRst);
        }
        return rst;
    }

    @Override
    protected void onChangeWidth(WidthSelectData widthSelectData) {
        iRouter.getSubjectByKey(EventKey.DrawWidthChange).onNext(widthSelectData);
    }

    @Override
    protected void onChangeColor(ColorSelectData colorSelectData) {

        iRouter.setObjectByKey(EventKey.IsChangedPaintColor, true);
        iRouter.getSubjectByKey(EventKey.DrawColorChange).onNext(colorSelectData);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposableOfColorAllChange != null) {
            disposableOfColorAllChange.dispose();
            disposableOfColorAllChange = null;
        }
    }
}
