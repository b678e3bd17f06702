/*
 * Text tool settings popup that forwards color and text-size choices from its base class onto
 * router subjects. It keeps its color palette in step with DrawColorAllChange broadcasts. The
 * subscription is made when the base reports that colors were set up, and it is disposed on
 * destroy. Showing the popup also signals DrawTextEnable.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawTextSettingWindow;
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData;

import io.reactivex.disposables.Disposable;

public class DrawTextSettingWindow extends BaseDrawTextSettingWindow {


    private Disposable disposableOfColorAllChange;
    IRouter iRouter;
    public DrawTextSettingWindow(Context context,IRouter iRouter) {
        super(context);
        this.iRouter=iRouter;
    }

    @Override
    protected boolean initColorsSelect() {
        boolean rst=super.initColorsSelect();
        if (rst){
            // If this runs again, the earlier subscription is disposed first so only one stays
            // active.
            if(disposableOfColorAllChange!=null){
                disposableOfColorAllChange.dispose();
            }
            disposableOfColorAllChange=iRouter.getSubjectByKey(EventKey.DrawColorAllChange).ofType(String.class).subscribe(this::handleColorAllChangeRst);
        }
        return rst;
    }

    @Override
    protected void onChangeColor(ColorSelectData colorSelectData) {

        iRouter.setObjectByKey(EventKey.IsChangedPaintColor, true);
        iRouter.getSubjectByKey(EventKey.DrawColorChange).onNext(colorSelectData);
    }

    @Override
    protected void onChangeTextSize(int textSize) {
        iRouter.getSubjectByKey(EventKey.DrawTextSizeChange).onNext(textSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after dispose lets a later initColorsSelect see there is nothing left
        // to dispose.
        if(disposableOfColorAllChange!=null){
            disposableOfColorAllChange.dispose();
            disposableOfColorAllChange=null;
        }
    }

    @Override
    public void show(View target) {
        super.show(target);
        // Skipped when no router was passed in.
        if(iRouter!=null){
            iRouter.getSubjectByKey(EventKey.DrawTextEnable).onNext(true);
        }
    }
}
