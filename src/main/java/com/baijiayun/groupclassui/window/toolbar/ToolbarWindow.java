/*
 * Ties the toolbar's buttons to popups and to router subjects. Button taps build each popup on
 * first use and reuse it after that, and the toolbox button publishes true on ToolBox. Once the
 * room has started, onRoomStatusChange subscribes on the main thread to ToolBox,
 * ResetToolbarStatus and Action2ShapeSelected. Those subscriptions live in one
 * CompositeDisposable, which onDestroy disposes along with every popup made so far.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.toolbox.ToolboxWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The drawing toolbar: pen, text and shape buttons open their popups (made at the first tap, as
 * the shape popup picks its first shape when made); the toolbox button, for teachers and
 * assistants once the room is entered, raises ToolBox, which opens the toolbox popup; a selected
 * picture on a page shows the picture settings beside the bar.
 */
public class ToolbarWindow extends BaseWindow {
    /**
     * Holds the room-status subscriptions and is disposed only in onDestroy. Per RxJava, anything
     * added after that is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DrawWidthSettingWindow drawWidthSettingWindow;
    private DrawTextSettingWindow drawTextSettingWindow;
    private GraphMenuWindow graphMenuWindow;
    private BitmapSettingWindow bitmapSettingWindow;
    private ToolboxWindow toolboxWindow;

    public ToolbarWindow(Context context) {
        super(context);
        $.id(R.id.window_toolbar_pen).clicked(v -> {
            // The popup is made on the first tap and kept, so later taps show the same instance
            // again.
            if (drawWidthSettingWindow == null) {
                drawWidthSettingWindow = new DrawWidthSettingWindow(true, context, iRouter);
            }
            drawWidthSettingWindow.show(v);
        });
        $.id(R.id.window_toolbar_text).clicked(v -> {
            if (drawTextSettingWindow == null) {
                drawTextSettingWindow = new DrawTextSettingWindow(context, iRouter);
            }
            drawTextSettingWindow.show(v);
        });
        $.id(R.id.window_toolbar_graph).clicked(v -> {
            if (graphMenuWindow == null) {
                graphMenuWindow = new GraphMenuWindow(context, iRouter);
            }
            graphMenuWindow.show(v);
        });
        // The toolbar only announces the request. The ToolBox subscriber set up in
        // onRoomStatusChange opens the popup, so before the room starts a tap changes nothing in
        // this window.
        $.id(R.id.window_toolbar_toolbox).clicked(v -> iRouter.getSubjectByKey(EventKey.ToolBox).onNext(true));
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_toolbar, null);
    }

    @Override
    public boolean onRoomStatusChange(boolean isStarted) {
        // Goes on only when the base class accepts the change and the class has started; otherwise
        // no subscriptions are made and false is returned.
        if (!super.onRoomStatusChange(isStarted) || !isStarted) {
            return false;
        }
        View toolbox = $.id(R.id.window_toolbar_toolbox).view();
        // Only teachers and assistants see the toolbox button. For others it is hidden, but the
        // ToolBox subscription below is still made.
        toolbox.setVisibility(iRouter.getLiveRoom().isTeacherOrAssistant() ? View.VISIBLE : View.GONE);
        disposables.add(iRouter.getSubjectByKey(EventKey.ToolBox).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> {
                    toolbox.setSelected(open);
                    // On true, any earlier toolbox popup is destroyed and a new one is shown under
                    // the button, so at most one exists. False only clears the button's selected
                    // state.
                    if (open) {
                        if (toolboxWindow != null) {
                            toolboxWindow.onDestroy();
                        }
                        toolboxWindow = new ToolboxWindow(context, iRouter);
                        toolboxWindow.show(toolbox);
                    }
                }));
        // Any value on ResetToolbarStatus, true or false, clears the toolbox button's selection.
        disposables.add(iRouter.getSubjectByKey(EventKey.ResetToolbarStatus).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reset -> toolbox.setSelected(false)));
        // A shape selection on the page shows the picture settings in the bar's slot on true and
        // empties the slot on false.
        disposables.add(iRouter.getSubjectByKey(EventKey.Action2ShapeSelected).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBitmapSetting));
        return true;
    }

    private void showBitmapSetting(boolean show) {
        ViewGroup slot = $.id(R.id.window_toolbar_bitmap_container).view();
        // The settings view is built once and reattached on each true.
        if (bitmapSettingWindow == null) {
            bitmapSettingWindow = new BitmapSettingWindow(context);
        }
        // The slot is emptied first because adding a view that still sits in it would throw, since
        // an Android view can have only one parent. The same step leaves the slot empty on false.
        slot.removeAllViews();
        if (show) {
            slot.addView(bitmapSettingWindow.getView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing before the popups are destroyed stops a late ToolBox event from making a new
        // toolbox popup after cleanup.
        disposables.dispose();
        if (drawWidthSettingWindow != null) {
            drawWidthSettingWindow.onDestroy();
        }
        if (drawTextSettingWindow != null) {
            drawTextSettingWindow.onDestroy();
        }
        if (graphMenuWindow != null) {
            graphMenuWindow.onDestroy();
        }
        if (toolboxWindow != null) {
            toolboxWindow.onDestroy();
        }
    }
}
