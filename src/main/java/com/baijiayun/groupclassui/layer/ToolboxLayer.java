/*
 * Each toolbox window lives in its own field, which is null while the window is closed. open adds
 * the window's view to the container. close destroys the window, removes its view and returns
 * null, so each call site resets its field in one assignment. Router keys carry the local user's
 * requests, and the toolbox view model's streams carry what others publish. Every handler runs on
 * the main thread, so the fields are only touched there. onDestroy ends the subscriptions before
 * closing whatever is still open.
 */
package com.baijiayun.groupclassui.layer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.toolbox.browser.BrowserWindow;
import com.baijiayun.groupclassui.window.toolbox.timer.StudentTimerWindow;
import com.baijiayun.groupclassui.window.toolbox.timer.TeacherTimerWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Where the toolbox's windows open over the class. The shared web page opens for the teacher on
 * OpenBrowserWindow and for everyone else when the teacher publishes it (again for each new page,
 * closing when it is withdrawn); closing a published page asks first (CloseBrowserDialog). The
 * teacher's timer opens on TeacherTimerWindow, keeping the last entry when closed; a timer someone
 * else publishes opens the timer window of a teacher or assistant who has none, and a student's
 * countdown, which a revoke closes.
 */
public class ToolboxLayer {
    private final Context context;
    private final IRouter router;
    private final FrameLayout container;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BrowserWindow browserWindow;
    private TeacherTimerWindow teacherTimerWindow;
    private StudentTimerWindow studentTimerWindow;
    /**
     * Outlives the teacher timer window, so a reopened window starts from the last entry. It is
     * null until a closing window reports a setting, and is passed to recoverTimerSetting as it
     * is.
     */
    private long[] lastTimerSetting;

    public ToolboxLayer(Context context, FrameLayout container) {
        this.context = context;
        this.router = ((RouterListener) context).getRouter();
        this.container = container;
    }

    /** Starts listening once the room is entered. */
    public void onRoomEntered() {
        LiveRoom room = router.getLiveRoom();
        ToolBoxVM toolBoxVM = room.getToolBoxVM();
        // Fixed at room entry and true only for a Teacher, so an assistant follows published web
        // pages like a student.
        boolean isTeacher = room.getCurrentUser().getType() == LPConstants.LPUserType.Teacher;
        disposables.add(router.getSubjectByKey(EventKey.OpenBrowserWindow).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> {
                    // false always closes the window; true opens one only when none exists, so
                    // repeated true values keep a single window.
                    if (!open) {
                        browserWindow = close(browserWindow);
                    } else if (browserWindow == null) {
                        browserWindow = open(new BrowserWindow(context));
                    }
                }));
        disposables.add(router.getSubjectByKey(EventKey.CloseBrowserDialog).ofType(Boolean.class)
                .filter(show -> show)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> new AlertDialog.Builder(context)
                        .setMessage(R.string.bjysc_browser_close_tip)
                        .setNegativeButton(R.string.bjysc_cancel, null)
                        .setPositiveButton(R.string.bjysc_browser_take_back, (dialog, which) -> {
                            LPWebPageInfoModel infoModel = toolBoxVM.getWebPageInfo();
                            // With no page info known, a fresh model is built, so the request
                            // still goes out with status set to 0.
                            if (infoModel == null) {
                                infoModel = new LPWebPageInfoModel();
                            }
                            infoModel.status = 0;
                            toolBoxVM.requestOpenWebPage(infoModel);
                            // Closes the local window through the OpenBrowserWindow handler above,
                            // which also resets the field.
                            router.getSubjectByKey(EventKey.OpenBrowserWindow).onNext(false);
                        })
                        .show()));
        disposables.add(toolBoxVM.getObservableOfWebPageInfo()
                .filter(model -> !isTeacher)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Every update closes the current window first, so a changed page always gets
                    // a new BrowserWindow. An update that is not in open status leaves the window
                    // closed.
                    browserWindow = close(browserWindow);
                    if (model.isOpenStatus()) {
                        browserWindow = open(new BrowserWindow(context));
                    }
                }));
        disposables.add(router.getSubjectByKey(EventKey.TeacherTimerWindow).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> {
                    // Both branches check the field, so a repeated true or false does nothing.
                    if (open && teacherTimerWindow == null) {
                        teacherTimerWindow = open(new TeacherTimerWindow(context));
                        teacherTimerWindow.recoverTimerSetting(lastTimerSetting);
                    } else if (!open && teacherTimerWindow != null) {
                        // A null setting keeps the earlier one, so closing a window that reports
                        // no setting does not erase the saved entry.
                        if (teacherTimerWindow.getLastTimerSetting() != null) {
                            lastTimerSetting = teacherTimerWindow.getLastTimerSetting();
                        }
                        teacherTimerWindow = close(teacherTimerWindow);
                    }
                }));
        disposables.add(toolBoxVM.getObservableOfTimerStart()
                .filter(model -> !room.getCurrentUser().getUserId().equals(model.userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (room.isTeacherOrAssistant()) {
                        // An already open timer window is kept, and the new model is not passed to
                        // it.
                        if (teacherTimerWindow == null) {
                            teacherTimerWindow = open(new TeacherTimerWindow(context, model));
                        }
                    } else if (studentTimerWindow == null) {
                        studentTimerWindow = open(new StudentTimerWindow(context, model));
                    }
                }));
        disposables.add(toolBoxVM.getObservableOfTimerRevoke()
                .filter(model -> !room.isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> studentTimerWindow = close(studentTimerWindow)));
    }

    private <T extends BaseWindow> T open(T window) {
        // Layout params the window set itself are kept; otherwise the view is centred at its own
        // size.
        if (window.getView().getLayoutParams() == null) {
            window.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        container.addView(window.getView());
        return window;
    }

    /** Closes the window if open; answers null, the window field's new value. */
    private <T extends BaseWindow> T close(T window) {
        // A null field, meaning the window is already closed, does nothing, so close can be called
        // on any field at any time.
        if (window != null) {
            window.onDestroy();
            container.removeView(window.getView());
        }
        return null;
    }

    public void onDestroy() {
        // Subscriptions end first, so no event can reopen a window while the fields are being
        // cleared.
        disposables.dispose();
        browserWindow = close(browserWindow);
        teacherTimerWindow = close(teacherTimerWindow);
        studentTimerWindow = close(studentTimerWindow);
    }
}
