/*
 * The activity is its own router. Every window is given this and talks through three lazily filled
 * maps: BehaviorSubjects per EventKey that replay their latest value, PublishSubjects per
 * EventCode that do not, and a plain value store. The order is fixed: onCreate lays out the
 * windows that need no room and then asks LiveSDK to enter, and only onLaunchSuccess wires media
 * and the event-driven windows, because both read liveRoom. onDestroy reverses this: it cuts every
 * subscription first, then tears the windows down and finally quits the room.
 */
package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.layer.PPTLayer;
import com.baijiayun.groupclassui.layer.ToolboxLayer;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.bottommenu.BottomMenuWindow;
import com.baijiayun.groupclassui.window.group.GroupManageWindow;
import com.baijiayun.groupclassui.window.multiupload.PreviewImgWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.groupclassui.window.status.StatusBarWindow;
import com.baijiayun.groupclassui.window.study.DisplayStudyQuestion;
import com.baijiayun.groupclassui.window.study.QuestionRecordWindow;
import com.baijiayun.groupclassui.window.study.QuickQuestionWindow;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;
import com.baijiayun.groupclassui.window.video.VideoLayer;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The group class: enters the room its intent's data url describes (as LiveSDK.enterRoom reads
 * it) and holds the router its windows share. Closes on the router's CloseDialog or a failed
 * entry. Its windows: the status bar, the drawing toolbar and the bottom menu, which start work
 * once the room is entered, the documents' PPT windows (the PPT layer), the video tiles, and the
 * toolbox's windows over them; the drawing settings follow the toolbar's choices and reach the PPT
 * windows, and this user's mic and camera the router's orders. The settings, the study room's
 * question windows, the image preview and the group manager are each opened and closed by their
 * router event; reminder messages are toasted.
 */
public class GroupClassActivity extends AppCompatActivity implements IRouter, RouterListener,
        com.baijiayun.liveuibase.base.RouterListener {
    /**
     * Created on first request by getSubjectByKey. A BehaviorSubject hands its latest value to
     * each new subscriber, so an event sent before a window subscribes still reaches it.
     */
    private final Map<EventKey, BehaviorSubject<Object>> subjects = new EnumMap<>(EventKey.class);
    /**
     * An order sent while nobody is subscribed is dropped, so media orders only take effect once
     * subscribeMedia has run.
     */
    private final Map<EventCode, PublishSubject<Object>> publishSubjects = new EnumMap<>(EventCode.class);
    /**
     * Kept apart from the subjects. setObjectByKey stores even a null here, which the subject
     * never receives, so getValueByKey and getSubjectValueByKey can answer differently.
     */
    private final Map<EventKey, Object> values = new EnumMap<>(EventKey.class);
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as None and is only changed through setRollCallStatus.
     */
    private RollCallStatus rollCallStatus = RollCallStatus.None;
    /**
     * Set twice: from enterRoom's return and again in onLaunchSuccess. onDestroy checks it for
     * null before quitting.
     */
    private LiveRoom liveRoom;
    /**
     * The activity's whole content. Children are drawn in the order they are added, so later
     * windows lie over earlier ones.
     */
    private FrameLayout container;
    private StatusBarWindow statusBarWindow;
    private ToolbarWindow toolbarWindow;
    private ToolboxLayer toolboxLayer;
    private VideoLayer videoLayer;
    private PPTLayer pptLayer;
    private ShapePaint shapePaint;
    private BottomMenuWindow bottomMenuWindow;
    private SettingWindow settingWindow;
    private QuickQuestionWindow quickQuestionWindow;
    private QuestionRecordWindow questionRecordWindow;
    private PreviewImgWindow previewImgWindow;
    private GroupManageWindow groupManageWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // Added first, so it lies under everything added after it.
        statusBarWindow = new StatusBarWindow(this);
        container.addView(statusBarWindow.getView());
        // Made before the PPT layer, which is handed it, and subscribed to the router's drawing
        // keys at once.
        shapePaint = new ShapePaint(this);
        toolbarWindow = new ToolbarWindow(this);
        // Pinned to the left edge, centred vertically, at its own size.
        container.addView(toolbarWindow.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // The PPT, video and toolbox layers are built in this order on the container; each learns
        // of the room only in onLaunchSuccess.
        pptLayer = new PPTLayer(this, container, shapePaint);
        videoLayer = new VideoLayer(this, container);
        toolboxLayer = new ToolboxLayer(this, container);
        // Any CloseDialog value ends the activity; observeOn puts finish on the main thread
        // whichever thread emits.
        disposables.add(getSubjectByKey(EventKey.CloseDialog).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish()));
        // Seeds the eye-care key with false, which is handed to any window that subscribes later
        // until a new value replaces it.
        getSubjectByKey(EventKey.DisplayEyeCare).onNext(false);
        // Only String values are toasted; ofType drops any other type sent on this key.
        disposables.add(getSubjectByKey(EventKey.ReminderMessage).ofType(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show()));
        // The intent's data Uri goes to LiveSDK as text; with no data, String.valueOf gives
        // "null".
        liveRoom = LiveSDK.enterRoom(this, String.valueOf(getIntent().getData()), new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
            }

            @Override
            public void onLaunchError(LPError error) {
                // A failed entry finishes the activity, which leads to onDestroy and quitRoom on
                // whatever enterRoom returned.
                finish();
            }

            @Override
            public void onLaunchSuccess(LiveRoom room) {
                // Replaced by the room the callback gives before anything below reads it.
                liveRoom = room;
                // Windows built in onCreate learn of the room first. subscribeMedia then needs
                // liveRoom, and the bottom menu is only built now, so it is added over every
                // earlier view.
                statusBarWindow.onRoomStatusChange(true);
                toolbarWindow.onRoomStatusChange(true);
                pptLayer.onRoomEntered();
                toolboxLayer.onRoomEntered();
                videoLayer.onRoomEntered();
                subscribeMedia();
                bottomMenuWindow = new BottomMenuWindow(GroupClassActivity.this);
                container.addView(bottomMenuWindow.getView());
                bottomMenuWindow.onRoomStatusChange(true);
                // Last, so the windows these events open are added over the bottom menu. For each
                // key, the latest event sent before entry is replayed now.
                subscribeWindows();
            }
        });
    }

    /** Opens and closes the windows of the room's router events. */
    private void subscribeWindows() {
        disposables.add(getSubjectByKey(EventKey.SettingWindow).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    // Any old settings window is always removed first, so true rebuilds it from
                    // scratch and false only closes it.
                    settingWindow = close(settingWindow);
                    if (show) {
                        // The user type is read from the room each time the window opens.
                        settingWindow = open(new SettingWindow(this, liveRoom.isPPTDefinitionOriginal()));
                        if (liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                            settingWindow.setStudentSetting();
                        }
                    }
                }));
        disposables.add(getSubjectByKey(EventKey.DisplayStudyQuestion).ofType(DisplayStudyQuestion.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(display -> {
                    switch (display) {
                        case Quick_Question_Open:
                            // Built once and afterwards only shown and hidden, so its state
                            // survives a close.
                            if (quickQuestionWindow == null) {
                                quickQuestionWindow = open(new QuickQuestionWindow(this));
                            }
                            quickQuestionWindow.getView().setVisibility(View.VISIBLE);
                            quickQuestionWindow.setShowing(true);
                            break;
                        case Quick_Question_Close:
                            // A close before it was ever opened does nothing.
                            if (quickQuestionWindow != null) {
                                quickQuestionWindow.getView().setVisibility(View.GONE);
                                quickQuestionWindow.setShowing(false);
                            }
                            break;
                        case Question_Record_Open:
                            // Rebuilt on every open, dropping any earlier one.
                            questionRecordWindow = close(questionRecordWindow);
                            questionRecordWindow = open(new QuestionRecordWindow(this));
                            break;
                        // Every other value closes the record window; a record window that is not
                        // open is simply ignored.
                        default:
                            questionRecordWindow = close(questionRecordWindow);
                            break;
                    }
                }));
        disposables.add(getSubjectByKey(EventKey.DisplayImgPreview).ofType(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // A null or empty path closes the preview. A path opens it, or points the open
                    // one at the new image instead of stacking a second.
                    if (TextUtils.isEmpty(path)) {
                        previewImgWindow = close(previewImgWindow);
                    } else if (previewImgWindow == null) {
                        previewImgWindow = open(new PreviewImgWindow(this, path));
                    } else {
                        previewImgWindow.setImgPath(path);
                    }
                }));
        disposables.add(getSubjectByKey(EventKey.GroupManageWindow).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    // Same close-then-open pattern as the settings window.
                    groupManageWindow = close(groupManageWindow);
                    if (show) {
                        groupManageWindow = open(new GroupManageWindow(this));
                    }
                }));
    }

    /**
     * Adds the window's view over everything in the container and returns it, so a call can be
     * assigned straight to its field.
     */
    private <T extends BaseWindow> T open(T window) {
        container.addView(window.getView());
        return window;
    }

    /** Takes the window away; answers null, for the field that held it. */
    private <T extends BaseWindow> T close(T window) {
        // Null is allowed, so callers may close a window that was never opened. onDestroy runs
        // after the view has left the container.
        if (window != null) {
            container.removeView(window.getView());
            window.onDestroy();
        }
        return null;
    }

    /**
     * Turns this user's mic and camera on and off on the router's orders; the room's orders (a
     * teacher's remote switches, mute-all) and an agreed raised hand go out as such orders.
     */
    private void subscribeMedia() {
        // Only the parts that differ from the recorder's current state become orders. E.g. audio
        // on and video off, against a recorder with neither attached, sends only AttachAudio true.
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfMediaControl().ofType(LPResRoomMediaControlModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(order -> {
                    LPRecorder recorder = liveRoom.getRecorder();
                    if (order.isAudioOn() != recorder.isAudioAttached()) {
                        getPublishSubjectByKey(EventCode.AttachAudio).onNext(order.isAudioOn());
                    }
                    if (order.isVideoOn() != recorder.isVideoAttached()) {
                        getPublishSubjectByKey(EventCode.AttachVideo).onNext(order.isVideoOn());
                    }
                }));
        // Only answers with speak_state 0, audio on and this user's id turn the mic on; the camera
        // stays as it was.
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakResponse().ofType(LPResRoomMediaControlModel.class)
                .filter(answer -> answer.speak_state == 0 && answer.isAudioOn()
                        && answer.getUser().getUserId().equals(liveRoom.getCurrentUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> getPublishSubjectByKey(EventCode.AttachAudio).onNext(true)));
        // Turning off only detaches and leaves publishing running. Turning on starts publishing
        // first if it has not started, then attaches.
        disposables.add(getPublishSubjectByKey(EventCode.AttachAudio).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> {
                    LPRecorder recorder = liveRoom.getRecorder();
                    if (!on) {
                        recorder.detachAudio();
                        return;
                    }
                    if (!recorder.isPublishing()) {
                        recorder.publish();
                    }
                    recorder.attachAudio();
                }));
        // The same steps as the audio handler, for the camera.
        disposables.add(getPublishSubjectByKey(EventCode.AttachVideo).ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(on -> {
                    LPRecorder recorder = liveRoom.getRecorder();
                    if (!on) {
                        recorder.detachVideo();
                        return;
                    }
                    if (!recorder.isPublishing()) {
                        recorder.publish();
                    }
                    recorder.attachVideo();
                }));
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cut first, so no event reaches a window while it is being torn down.
        disposables.dispose();
        statusBarWindow.onDestroy();
        toolbarWindow.onDestroy();
        toolboxLayer.onDestroy();
        pptLayer.onDestroy();
        videoLayer.onDestroy();
        shapePaint.destroy();
        // Any of these may still be null, e.g. after a failed entry. close skips nulls, and its
        // null answer is not needed here.
        for (BaseWindow window : new BaseWindow[]{bottomMenuWindow, settingWindow, quickQuestionWindow,
                questionRecordWindow, previewImgWindow, groupManageWindow}) {
            close(window);
        }
        // Quit last, after every window has let go.
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        super.onDestroy();
    }

    @Override
    public RollCallStatus getRollCallStatus() {
        return rollCallStatus;
    }

    @Override
    public void setRollCallStatus(RollCallStatus status) {
        rollCallStatus = status;
    }

    @Override
    public void onDismissRollCall() {
    }

    @Override
    public IRouter getRouter() {
        // The activity itself is the router, for the liveuibase side as well.
        return this;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> BehaviorSubject<T> getSubjectByKey(EventKey key) {
        // Made on first request, so a subscription made before any event and an event sent before
        // any subscriber meet on the same subject. The cast to T is unchecked; subscribers filter
        // with ofType.
        BehaviorSubject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = BehaviorSubject.create();
            subjects.put(key, subject);
        }
        return (BehaviorSubject<T>) subject;
    }

    @Override
    public PublishSubject<Object> getPublishSubjectByKey(EventCode code) {
        // Lazily created, like the BehaviorSubjects.
        PublishSubject<Object> subject = publishSubjects.get(code);
        if (subject == null) {
            subject = PublishSubject.create();
            publishSubjects.put(code, subject);
        }
        return subject;
    }

    @Override
    public <T> T getSubjectValueByKey(EventKey key, Class<T> type, T defaultValue) {
        // Reads the subject's latest value. Returns the default when nothing was sent or the value
        // has another type, e.g. a String asked for as Boolean.
        Object value = getSubjectByKey(key).getValue();
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Override
    public void setObjectByKey(EventKey key, Object value) {
        // The store takes null, but the subject only gets non-null values, since RxJava subjects
        // refuse null.
        values.put(key, value);
        if (value != null) {
            getSubjectByKey(key).onNext(value);
        }
    }

    @Override
    public <T> T getValueByKey(EventKey key, Class<T> type) {
        // Reads the store, not the subject; null when the key is unset or its value has another
        // type.
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The drawing settings the toolbar's popups set. */
    public ShapePaint getShapePaint() {
        return shapePaint;
    }
}
