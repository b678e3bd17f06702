/*
 * Builds the group-class settings panel with three controls: PPT definition (original or smooth),
 * camera capture resolution and horizontal/vertical mirror mode. The constructor reads the live
 * room's current state to set up each control. Clicks send requests to the live room through
 * iRouter and publish reminder text or view updates on router subjects. Two subscriptions in
 * compositeDisposable, one for camera on/off and one for mirror-mode changes, keep button states
 * in step with the room. The fields lastResolutionType, lastMirrorModeMode and resolutionDrawable
 * carry the selected resolution, the last mirror event and the shared highlight between these
 * paths.
 */
package com.baijiayun.groupclassui.window.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ShadowUtil;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * Setting panel window; setStudentSetting can hide the room-wide and mirror rows afterwards.
 */
public class SettingWindow extends BaseWindow {

    /**
     * Tracks which resolution button is highlighted, so switchDefinition can clear it and clicks
     * on it can be ignored; it starts at LOW to match the default branch of setResolutionDrawable.
     */
    private LPConstants.LPResolutionType lastResolutionType = LPConstants.LPResolutionType.LOW;
    /**
     * Previous mirror-mode event, compared against each new non-global event to decide which apply
     * buttons to re-enable.
     */
    private LPMirrorModeModel lastMirrorModeMode = new LPMirrorModeModel();
    /**
     * A single drawable instance marks the selected resolution button; because it is shared, alpha
     * changes in setEnableState show only on the button that currently holds it.
     */
    private Drawable resolutionDrawable;

    public SettingWindow(Context context, boolean isOriginal) {
        super(context);
        //设置 ppt 清晰度
        ((RadioButton) $.id(R.id.setting_ppt_definition_original).view()).setChecked(isOriginal);
        ((RadioButton) $.id(R.id.setting_ppt_definition_smooth).view()).setChecked(!isOriginal);
        ((RadioGroup) $.id(R.id.ppt_definition).view()).setOnCheckedChangeListener((group, checkedId) -> {
            // Smooth means setPPTDefinition(false) and UpdatePPTView false; any other checked id
            // is treated as original and sends true to both.
            if (checkedId == R.id.setting_ppt_definition_smooth) {
                iRouter.getLiveRoom().setPPTDefinition(false);
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_smooth_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(false);
            } else {
                iRouter.getLiveRoom().setPPTDefinition(true);
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_original_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(true);
            }
        });
        // Must be built before switchDefinition and showResolutionEnableState run below, since
        // both hand this drawable to the selected button.
        resolutionDrawable = new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(DisplayUtils.dip2px(context, 16)).build();
        // Hides resolution buttons above the recorder's maximum before the current one is
        // highlighted.
        showResolutions(iRouter.getLiveRoom().getRecorder().getMaxVideoDefinition());
        switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        // Only the presenter has the resolution buttons greyed out or enabled; enable is the
        // negation of isReplacedUser, so a replaced presenter sees them disabled.
        if (iRouter.getLiveRoom().getSpeakQueueVM().isPresenterUser(iRouter.getLiveRoom().getCurrentUser())) {
            showResolutionEnableState(!iRouter.getLiveRoom().getSpeakQueueVM().isReplacedUser());
        }
        initMirrorButtonState();

        initListener();
        //摄像头状态变化时，主讲刷新清晰度按钮状态
        compositeDisposable.add(iRouter.getLiveRoom().getRecorder().getObservableOfCameraOn().observeOn(AndroidSchedulers.mainThread()).filter((Predicate<Boolean>) aBoolean -> {
            return iRouter.getLiveRoom().getSpeakQueueVM().isPresenterUser(iRouter.getLiveRoom().getCurrentUser());
        }).subscribe((Consumer<Boolean>) aBoolean -> {
            showResolutionEnableState(!iRouter.getLiveRoom().getSpeakQueueVM().isReplacedUser());
        }));

        compositeDisposable.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMirrorMode().observeOn(AndroidSchedulers.mainThread()).subscribe(lpMirrorModeModel -> {
            // When the mode applies to everyone, each apply button is enabled only at mode 0 and
            // each cancel button only at mode 1, e.g. verticalMirrorMode 1 disables the vertical
            // button and enables cancel-vertical.
            if (lpMirrorModeModel.isToAll) {
                //对所有人生效时，按钮状态与镜像模式保持一致
                $.id(R.id.setting_vertical_mirror_tv).enable(lpMirrorModeModel.verticalMirrorMode == 0);
                $.id(R.id.setting_cancel_vertical_mirror_tv).enable(lpMirrorModeModel.verticalMirrorMode == 1);
                $.id(R.id.setting_horizontal_mirror_tv).enable(lpMirrorModeModel.horizonMirrorMode == 0);
                $.id(R.id.setting_cancel_horizontal_mirror_tv).enable(lpMirrorModeModel.horizonMirrorMode == 1);
            } else {
                // For a per-user change, an apply button is re-enabled only when the other axis
                // did not change since the last event; the apply buttons are never disabled here.
                if (lpMirrorModeModel.verticalMirrorMode == lastMirrorModeMode.verticalMirrorMode) {
                    //垂直模式未变，水平按钮可点
                    $.id(R.id.setting_horizontal_mirror_tv).enable(true);
                }
                if (lpMirrorModeModel.horizonMirrorMode == lastMirrorModeMode.horizonMirrorMode) {
                    //水平模式未变，垂直按钮可点
                    $.id(R.id.setting_vertical_mirror_tv).enable(true);
                }
                // Cancel buttons stay usable while the speak queue still records any user in that
                // axis's mirror set.
                $.id(R.id.setting_cancel_vertical_mirror_tv).enable(!iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().isEmpty());
                $.id(R.id.setting_cancel_horizontal_mirror_tv).enable(!iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().isEmpty());
            }
            // Stored after every event, global or not, so the next comparison uses the latest
            // state.
            lastMirrorModeMode = lpMirrorModeModel;
        }));
    }

    /**
     * Gives a mirror button the product colour when enabled and the negative colour when disabled,
     * both with a 16dp corner radius.
     */
    private StateListDrawable constructMirrorStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable enableDrawable = new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(DisplayUtils.dip2px(context, 16)).build();
        Drawable disableDrawable = new DrawableBuilder()
                .solidColor(context.getResources().getColor(R.color.bjy_group_setting_negative_color))
                .cornerRadius(DisplayUtils.dip2px(context, 16)).build();
        // StateListDrawable uses the first matching state set, so the enabled entry is checked
        // first and the negated entry covers every disabled state.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        return stateListDrawable;
    }

    private void initListener() {
        // Closing publishes false on the SettingWindow subject instead of dismissing directly.
        $.id(R.id.setting_close_iv).clicked(v -> {
            iRouter.getSubjectByKey(EventKey.SettingWindow).onNext(false);
        }).id(R.id.setting_horizontal_mirror_tv).clicked(v -> {
            // Button states flip at once on click; the mirror-mode subscription later adjusts them
            // again when the room echoes the change.
            $.id(R.id.setting_horizontal_mirror_tv).enable(false);
            $.id(R.id.setting_cancel_horizontal_mirror_tv).enable(true);
            // The two arguments carry the horizontal and vertical flags; here horizontal is turned
            // on and vertical keeps its current value, read from whether the current user's number
            // is in the vertical mirror set.
            iRouter.getLiveRoom().requestMirrorMode(true, iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_horizontal_mirror_mode_tip));
        }).id(R.id.setting_cancel_horizontal_mirror_tv).clicked(v -> {
            $.id(R.id.setting_horizontal_mirror_tv).enable(true);
            $.id(R.id.setting_cancel_horizontal_mirror_tv).enable(false);
            iRouter.getLiveRoom().requestMirrorMode(false, iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_horizontal_mirror_mode_tip));
        }).id(R.id.setting_vertical_mirror_tv).clicked(v -> {
            $.id(R.id.setting_vertical_mirror_tv).enable(false);
            $.id(R.id.setting_cancel_vertical_mirror_tv).enable(true);
            // Mirror of the horizontal handlers: vertical is set and horizontal is kept by
            // checking membership in the horizontal set.
            iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()), true);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_vertical_mirror_mode_tip));
        }).id(R.id.setting_cancel_vertical_mirror_tv).clicked(v -> {
            $.id(R.id.setting_vertical_mirror_tv).enable(true);
            $.id(R.id.setting_cancel_vertical_mirror_tv).enable(false);
            iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()), false);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_vertical_mirror_mode_tip));
        })
                .id(R.id.tv_resolution_low).clicked(v -> {
            // Clicking the already-highlighted resolution does nothing, which avoids a redundant
            // capture change.
            if (lastResolutionType == LPConstants.LPResolutionType.LOW) return;
            iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW);
            // Highlights whatever the recorder reports after the request rather than the requested
            // type, so a rejected or clamped change shows the real definition.
            switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        }).id(R.id.tv_resolution_360).clicked(v -> {
            if (lastResolutionType == LPConstants.LPResolutionType._360) return;
            iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._360);
            switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        }).id(R.id.tv_resolution_high).clicked(v -> {
            if (lastResolutionType == LPConstants.LPResolutionType.HIGH) return;
            iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.HIGH);
            switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        }).id(R.id.tv_resolution_720).clicked(v -> {
            if (lastResolutionType == LPConstants.LPResolutionType._720) return;
            iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._720);
            switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        }).id(R.id.tv_resolution_1080).clicked(v -> {
            if (lastResolutionType == LPConstants.LPResolutionType._1080) return;
            iRouter.getLiveRoom().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType._1080);
            switchDefinition(iRouter.getLiveRoom().getRecorder().getVideoDefinition());
        });
    }

    private void initMirrorButtonState() {
        // Each button gets its own StateListDrawable from a separate call, so the four views do
        // not share one drawable's state.
        $.id(R.id.setting_horizontal_mirror_tv).view().setBackground(constructMirrorStateListDrawable());
        $.id(R.id.setting_cancel_horizontal_mirror_tv).view().setBackground(constructMirrorStateListDrawable());
        $.id(R.id.setting_vertical_mirror_tv).view().setBackground(constructMirrorStateListDrawable());
        $.id(R.id.setting_cancel_vertical_mirror_tv).view().setBackground(constructMirrorStateListDrawable());

        // With mirror switching disabled by the partner config, both mirror rows and the room
        // section are hidden; the cancel-button states below are still set.
        if (!iRouter.getLiveRoom().getPartnerConfig().enableSwitchMirrorMode) {
            setHorizontalMirrorViewVisible(View.GONE);
            setVerticalMirrorViewVisible(View.GONE);
            $.id(R.id.setting_room).view().setVisibility(View.GONE);
        }
        $.id(R.id.setting_cancel_vertical_mirror_tv).enable(!iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().isEmpty());
        $.id(R.id.setting_cancel_horizontal_mirror_tv).enable(!iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().isEmpty());

    }

    private void setEnableState(TextView textView, boolean enable) {
        // Enabled buttons use the main text colour and disabled ones the assistant colour.
        textView.setTextColor(enable ? ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color) : ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color));
        textView.setEnabled(enable);
        // Applied on each call; the five calls from showResolutionEnableState all pass the same
        // flag, so the final alpha is 255 or 128.
        resolutionDrawable.setAlpha(enable ? 255 : 128);
    }

    private void setHorizontalMirrorViewVisible(int visible) {
        $.id(R.id.setting_horizontal_mirror_tip_tv).view().setVisibility(visible);
        $.id(R.id.setting_horizontal_mirror_tv).view().setVisibility(visible);
        $.id(R.id.setting_cancel_horizontal_mirror_tv).view().setVisibility(visible);
    }

    /**
     * Applies a background and text colour to the button for type; passing null clears the
     * highlight.
     */
    private void setResolutionDrawable(LPConstants.LPResolutionType type, @Nullable Drawable drawable, @ColorInt int color) {
        switch (type) {
            case _360:
                $.id(R.id.tv_resolution_360).view().setBackground(drawable);
                ((TextView) $.id(R.id.tv_resolution_360).view()).setTextColor(color);
                break;
            case HIGH:
                $.id(R.id.tv_resolution_high).view().setBackground(drawable);
                ((TextView) $.id(R.id.tv_resolution_high).view()).setTextColor(color);
                break;
            case _720:
                $.id(R.id.tv_resolution_720).view().setBackground(drawable);
                ((TextView) $.id(R.id.tv_resolution_720).view()).setTextColor(color);
                break;
            case _1080:
                $.id(R.id.tv_resolution_1080).view().setBackground(drawable);
                ((TextView) $.id(R.id.tv_resolution_1080).view()).setTextColor(color);
                break;
            // LOW and any type without its own case map to the low button.
            default:
                $.id(R.id.tv_resolution_low).view().setBackground(drawable);
                ((TextView) $.id(R.id.tv_resolution_low).view()).setTextColor(color);
                break;
        }
    }

    private void setVerticalMirrorViewVisible(int visible) {
        $.id(R.id.setting_vertical_mirror_tip_tv).view().setVisibility(visible);
        $.id(R.id.setting_vertical_mirror_tv).view().setVisibility(visible);
        $.id(R.id.setting_cancel_vertical_mirror_tv).view().setVisibility(visible);
    }

    /**
     * After greying the text, re-highlights the selected button so its positive text colour
     * overrides the grey set by setEnableState.
     */
    private void showResolutionEnableState(boolean enable) {
        setEnableState((TextView) $.id(R.id.tv_resolution_1080).view(), enable);
        setEnableState((TextView) $.id(R.id.tv_resolution_720).view(), enable);
        setEnableState((TextView) $.id(R.id.tv_resolution_high).view(), enable);
        setEnableState((TextView) $.id(R.id.tv_resolution_360).view(), enable);
        setEnableState((TextView) $.id(R.id.tv_resolution_low).view(), enable);
        setResolutionDrawable(lastResolutionType, resolutionDrawable, ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color));
    }

    /**
     * The cases have no fall-through, so each one hides every button above maxType; e.g. HIGH
     * hides 1080 and 720 and leaves low, 360 and high visible. LOW or any unlisted type takes the
     * default branch and leaves only the low button.
     */
    private void showResolutions(LPConstants.LPResolutionType maxType) {
        switch (maxType) {
            default:
                $.id(R.id.tv_resolution_1080).gone();
                $.id(R.id.tv_resolution_720).gone();
                $.id(R.id.tv_resolution_high).gone();
                $.id(R.id.tv_resolution_360).gone();
                break;
            case _360:
                $.id(R.id.tv_resolution_1080).gone();
                $.id(R.id.tv_resolution_720).gone();
                $.id(R.id.tv_resolution_high).gone();
                break;
            case HIGH:
                $.id(R.id.tv_resolution_1080).gone();
                $.id(R.id.tv_resolution_720).gone();
                break;
            case _720:
                $.id(R.id.tv_resolution_1080).gone();
                break;
            case _1080:
                break;
        }
    }

    /**
     * The old button is cleared before the new one is highlighted, so when type equals
     * lastResolutionType the button ends up highlighted instead of cleared.
     */
    private void switchDefinition(LPConstants.LPResolutionType type) {
        setResolutionDrawable(lastResolutionType, null, ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color));
        setResolutionDrawable(type, resolutionDrawable, ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color));
        lastResolutionType = type;
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated with no parent, so layout params on the layout's root are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.bjy_group_setting, null);
        view.setBackground(ThemeDataUtil.getCommonWindowBg(context));
        ShadowUtil.setViewBoundShadow(view);
        return view;
    }

    /**
     * Hides the room section and both mirror rows for student users.
     */
    public void setStudentSetting() {
        $.id(R.id.setting_room).view().setVisibility(View.GONE);
        setHorizontalMirrorViewVisible(View.GONE);
        setVerticalMirrorViewVisible(View.GONE);
    }
}
