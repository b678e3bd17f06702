/*
 * Builds a small whiteboard toolbar popup for adjusting the selected bitmap shape. It has a scale
 * slider and five buttons, and each button publishes one fixed value on a router subject keyed by
 * EventKey. The slider gets a custom progress drawable: a white rounded line with a theme-colored
 * copy wrapped in a horizontal ClipDrawable, so the filled part follows the progress level. Slider
 * values reach the router only between the start and stop of a touch drag, which a shared flag
 * tracks. onCreateView supplies the inflated layout with wrap-content frame parameters.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;
import com.baijiayun.liveuibase.utils.drawable.LayerDrawableBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

public class BitmapSettingWindow extends ToolbarBaseWindow {


    /**
     * Set only while a finger drag is in progress, so progress changes outside a drag, such as
     * those from setProgress calls, are not forwarded.
     */
    private AtomicBoolean isStartTracking=new AtomicBoolean(false);

    public BitmapSettingWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        SeekBar bar=(SeekBar) $.id(R.id.activity_bitmap_setting_bar).view();
        Drawable drawable1=new DrawableBuilder()
                .line()
                .cornerRadius(DisplayUtils.dip2px(context,20))
                .solidColor(ContextCompat.getColor(context,R.color.bjysc_white))
                .strokeWidth(DisplayUtils.dip2px(context,2))
                .strokeColor(ContextCompat.getColor(context,R.color.bjysc_white))
                .build();
        Drawable drawable2=new DrawableBuilder()
                .line()
                .cornerRadius(DisplayUtils.dip2px(context,20))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_live_product_color))
                .strokeWidth(DisplayUtils.dip2px(context,2))
                .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,R.attr.base_theme_live_product_color))
                .build();
        // Gravity.CENTER with HORIZONTAL clipping reveals the colored line outward from the middle
        // on both sides as the level rises, rather than from the left edge.
        Drawable drawable3=new ClipDrawable(drawable2, Gravity.CENTER,ClipDrawable.HORIZONTAL);
        bar.setProgressDrawable(new LayerDrawableBuilder()
                .add(drawable1)
                .add(drawable3)
                .build());
        ((SeekBar) $.id(R.id.activity_bitmap_setting_bar).view()).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {
                // Gates on the drag flag rather than the fromUser argument, so the raw progress
                // value i is published only during a touch drag.
                if(isStartTracking.get()) {
                    iRouter.getSubjectByKey(EventKey.BitmapShapeScale).onNext(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isStartTracking.set(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isStartTracking.set(false);
            }
        });
        // Each layer button sends one integer on the BitmapShapeLayerSwitch subject: down layer
        // sends 1, to bottom sends 3, up layer sends 0 and to top sends 2.
        $.id(R.id.activity_bitmap_setting_down_layer).clicked(this::handleDownLayerOfCurrentBitmap);
        $.id(R.id.activity_bitmap_setting_to_bottom).clicked(this::handleToBottomOfCurrentBitmap);
        $.id(R.id.activity_bitmap_setting_up_layer).clicked(this::handleUpLayerOfCurrentBitmap);
        $.id(R.id.activity_bitmap_setting_to_top).clicked(this::handleToTopOfCurrentBitmap);
        $.id(R.id.activity_bitmap_setting_clear).clicked(this::handleClearOfCurrentBitmap);
    }

    private void handleDownLayerOfCurrentBitmap(View v){
        iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(1);
    }

    private void handleToBottomOfCurrentBitmap(View v){
        iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(3);
    }

    private void handleUpLayerOfCurrentBitmap(View v){
        iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(0);
    }

    private void handleToTopOfCurrentBitmap(View v){
        iRouter.getSubjectByKey(EventKey.BitmapShapeLayerSwitch).onNext(2);
    }

    private void handleClearOfCurrentBitmap(View v){
        iRouter.getSubjectByKey(EventKey.BitmapShapeErase).onNext(true);
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflating with a null parent drops any layout parameters on the layout's root, which is
        // why wrap-content FrameLayout parameters are set explicitly on the next lines.
        view= LayoutInflater.from(context).inflate(R.layout.activity_bitmap_setting_window,null);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }


}
