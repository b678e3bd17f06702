/*
 * A pop-up grid of six classroom tools: browser, small blackboard, answerer, responder, timer and
 * roll call. Each tile is first built enabled, then switched off by the room template and by
 * partner config flags. The number of enabled tiles then picks one of two grid layouts. A tap
 * closes the toolbox and, if class has started, fires that tool's event on the router. A router
 * subscription keeps the roll-call dot in sync until onDestroy disposes it.
 */
package com.baijiayun.groupclassui.window.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.BasePopupWindow;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.base.RouterListener;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ToolboxWindow extends BasePopupWindow {

    /**
     * Reminder text sent when a tool is tapped before class has started.
     */
    private final String tipString;

    /**
     * Count of enabled tiles, set in the constructor and read by initViewDataHashMap to choose the
     * grid size.
     */
    private int feaCount;

    /**
     * Subscription to ShowRollCallDot, held so onDestroy can dispose it.
     */
    private final Disposable disposableOfRollCallDot;

    @SuppressLint("ClickableViewAccessibility")
    public ToolboxWindow(Context context, IRouter router) {
        super(context);

        tipString = context.getString(R.string.base_class_not_start_tips);

        // The array positions are fixed: 0 browser, 1 small blackboard, 2 answerer, 3 responder, 4
        // timer, 5 roll call. The flag checks below use these indices. Only the roll-call tile
        // gets an extra oval drawable in the theme's product color, which serves as its dot.
        BaseAutoArrangePopupWindow.ResSet[] resSets = new BaseAutoArrangePopupWindow.ResSet[]{
                new BaseAutoArrangePopupWindow.ResSet(getDrawable(R.drawable.ic_browser), context.getString(R.string.open_page), v -> {
                    sendEventKey(EventKey.OpenBrowserWindow, router);
                }),
                new BaseAutoArrangePopupWindow.ResSet(getDrawable(R.drawable.ic_small_blackboard), context.getString(R.string.little_blackboard), v -> {
                    sendEventKey(EventKey.SbbOpenWindow, router);
                }),
                new BaseAutoArrangePopupWindow.ResSet(getDrawable(R.drawable.base_ic_answerer), context.getString(R.string.question_device), v -> {
                    sendEventKey(EventKey.TeacherAnswererWindow, router);
                }),
                new BaseAutoArrangePopupWindow.ResSet(getDrawable(R.drawable.ic_responder), context.getString(R.string.responder), v -> {
                    sendEventKey(EventKey.Responder, router);
                }),
                new BaseAutoArrangePopupWindow.ResSet(getDrawable(R.drawable.base_ic_timer), context.getString(R.string.timer_count_device), v -> {
                    sendEventKey(EventKey.TeacherTimerWindow, router);
                }),
                new BaseAutoArrangePopupWindow.ResSet(
                        getDrawable(R.drawable.base_ic_roll_call)
                        , context.getString(R.string.base_toolbox_roll_call)
                        , new DrawableBuilder()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                        .oval().build()
                        , v -> sendEventKey(EventKey.RollCallWindow, router)),
        };

        boolean isOneToOne = router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE;
        // One-on-one rooms turn off blackboard, answerer, responder and roll call, leaving only
        // the browser and the timer eligible.
        if (isOneToOne) {
            resSets[1].isEnable = false;
            resSets[2].isEnable = false;
            resSets[3].isEnable = false;
            resSets[5].isEnable = false;
        }

        // Each partner flag can only disable a tile, never re-enable one. A tile already turned
        // off by the one-on-one check stays off whatever its flag says.
        if (!router.getLiveRoom().getPartnerConfig().enableUseWebpage) {
            resSets[0].isEnable = false;
        }

        if (!router.getLiveRoom().getPartnerConfig().enableUseSnippet) {
            resSets[1].isEnable = false;
        }

        if (!router.getLiveRoom().getPartnerConfig().enableUseAnswer) {
            resSets[2].isEnable = false;
        }

        if (!router.getLiveRoom().getPartnerConfig().enableUseRaceAnswer) {
            resSets[3].isEnable = false;
        }

        if (!router.getLiveRoom().getPartnerConfig().enableUseTimer) {
            resSets[4].isEnable = false;
        }

        if (!router.getLiveRoom().getPartnerConfig().enableSignIn) {
            resSets[5].isEnable = false;
        }

        // The dot's starting state comes from the hosting context, and only when it implements
        // RouterListener; otherwise the ResSet default is kept.
        if (context instanceof RouterListener) {
            resSets[5].isShowDot = ((RouterListener) context).getRollCallStatus() == RollCallStatus.Going;
        }

        // Example: a one-on-one room with every partner flag on leaves tiles 0 and 4 enabled, so
        // feaCount is 2 and the smaller layout is chosen.
        feaCount = 0;
        for (BaseAutoArrangePopupWindow.ResSet resSet : resSets) {
            if (resSet.isEnable) {
                feaCount++;
            }
        }

        setResSets(resSets);
        setContentPadding(0, 4, 0, 8);
        createView();
        setFocusable(true);
        // However the window closes, the toolbar is told to reset its state.
        setOnDismissListener(() -> {
            router.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
        });

        // Only Boolean events are used, and only for teachers or assistants. The roll-call tile is
        // found by its label string, so the label here must match the one given to its ResSet.
        disposableOfRollCallDot = router.getSubjectByKey(EventKey.ShowRollCallDot)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(Boolean.class)
                .filter(aBoolean -> router.getLiveRoom().isTeacherOrAssistant())
                .subscribe(
                        showDot -> setDotsVisibility(context.getString(R.string.base_toolbox_roll_call), showDot)
                );
    }

    /**
     * ToolBox always gets false first, even when the tool will not open. Before class starts, the
     * user only sees the reminder and the window stays open; dismiss runs only after the tool's
     * event has been sent.
     */
    private void sendEventKey(EventKey eventKey, IRouter router) {
        router.getSubjectByKey(EventKey.ToolBox).onNext(false);
        if (!router.getLiveRoom().isClassStarted()) {
            router.getSubjectByKey(EventKey.ReminderMessage).onNext(tipString);
            return;
        }
        router.getSubjectByKey(eventKey).onNext(true);
        dismiss();
    }

    @Override
    protected void initViewDataHashMap() {
        HashMap<Integer, BaseAutoArrangePopupWindow.GroupViewData> temp = new HashMap<>();
        // Up to four enabled tiles use the 110 and 2 variant; five or six use 166 and 3. The other
        // arguments are the same in both.
        BaseAutoArrangePopupWindow.GroupViewData groupViewData = feaCount <= 4 ? new BaseAutoArrangePopupWindow.GroupViewData(context, 110, 70, 50, 70, 2) :
                new BaseAutoArrangePopupWindow.GroupViewData(context, 166, 70, 50, 70, 3);
        // Stored under key -1, the same value show passes as the direction.
        temp.put(-1, groupViewData);
        viewDataHashMap = temp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LPRxUtils.dispose(disposableOfRollCallDot);
    }

    @Override
    public void show(View anchor) {
        showWithViewOfDirection(anchor, -1);
    }

}
