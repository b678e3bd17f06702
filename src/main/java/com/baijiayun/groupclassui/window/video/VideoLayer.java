/*
 * Builds a LinearLayout of video tiles at a fixed margin inside the given container. Once
 * onRoomEntered runs, the room feeds it: the local tile is added first, and remote tiles are
 * appended as their streams are published and reused by media id. At most one menu window sits in
 * the container at a time. All subscriptions go into one CompositeDisposable and deliver on the
 * main thread. onDestroy disposes them, closes the menu and destroys every tile.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The row of video tiles over the class: this user's tile, which publishes once the class has
 * started and follows the camera and mic as they go on and off, and a tile for each other user's
 * published stream.
 * A tile's ShowVideoMenu opens its "more" menu (an empty model closes it); the study room's mode
 * and time rank go to the router for the tiles.
 */
public class VideoLayer {
    /**
     * Passed to every VideoMenuMoreWindow as its width argument.
     */
    private static final int MENU_WIDTH_DP = 120;
    private final Context context;
    private final IRouter router;
    private final FrameLayout container;
    private final LinearLayout row;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Remote tiles are keyed by media id, so a later publish of the same media updates its tile
     * instead of adding a new one.
     */
    private final Map<String, StudyVideoWindow> remoteWindows = new HashMap<>();
    private StudyVideoWindow localWindow;
    private VideoMenuMoreWindow menuWindow;

    public VideoLayer(Context context, FrameLayout container) {
        this.context = context;
        // The context must implement RouterListener; otherwise this cast throws
        // ClassCastException.
        this.router = ((RouterListener) context).getRouter();
        this.container = container;
        row = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The row sits 32 dp from the container's top and 48 dp from its left, converted to pixels
        // for the layout params.
        params.topMargin = DisplayUtils.dip2px(context, 32);
        params.leftMargin = DisplayUtils.dip2px(context, 48);
        container.addView(row, params);
    }

    /** Starts the tiles once the room is entered. */
    public void onRoomEntered() {
        LiveRoom room = router.getLiveRoom();
        // A media model is built by hand for this user, using the user id as both userId and
        // mediaId, so the tile has a user and ids before anything is published.
        LPMediaModel local = new LPMediaModel();
        local.user = (LPUserModel) room.getCurrentUser();
        local.userId = local.user.userId;
        local.mediaId = local.user.userId;
        localWindow = new StudyVideoWindow(context);
        localWindow.setMediaModel(local);
        row.addView(localWindow.getView());
        // Publishes at once if the class is already going; otherwise it publishes on each
        // class-start event.
        if (room.isClassStarted()) {
            localWindow.publishLocalStream();
        } else {
            disposables.add(room.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(start -> localWindow.publishLocalStream()));
        }
        LPRecorder recorder = room.getRecorder();
        // Camera and mic changes share one handler. Either one makes the handler re-read both
        // attach states from the recorder and republish with them, but only while the class has
        // started.
        disposables.add(recorder.getObservableOfCameraOn().mergeWith(recorder.getObservableOfMicOn())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(on -> room.isClassStarted())
                .subscribe(on -> localWindow.publishLocalStream(recorder.isAudioAttached(), recorder.isVideoAttached())));
        // Streams from this user are filtered out by user id, so the local tile never appears a
        // second time as a remote one.
        disposables.add(room.getSpeakQueueVM().getObservableOfMediaPublish()
                .filter(media -> !local.userId.equals(media.getUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    // The first publish of a media id makes and appends a tile; later publishes
                    // reuse that tile and only pass it the new model.
                    StudyVideoWindow window = remoteWindows.get(media.getMediaId());
                    if (window == null) {
                        window = new StudyVideoWindow(context);
                        remoteWindows.put(media.getMediaId(), window);
                        row.addView(window.getView());
                    }
                    window.setMediaModel(media);
                }));
        disposables.add(router.getSubjectByKey(EventKey.ShowVideoMenu).ofType(VideoMenuControlModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Any earlier menu is closed first, so at most one is in the container. A
                    // model with no video window therefore just closes the menu.
                    closeMenu();
                    if (model.getVideoWindow() != null) {
                        menuWindow = new VideoMenuMoreWindow(context, MENU_WIDTH_DP, model);
                        container.addView(menuWindow.getView());
                    }
                }));
        // The study room's mode and time rank are relayed unchanged onto the router's
        // StudyRoomSwitch and StudyRankList subjects.
        disposables.add(room.getStudyRoomVM().getObservableOfStudyRoomSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> router.getSubjectByKey(EventKey.StudyRoomSwitch).onNext(mode)));
        disposables.add(room.getStudyRoomVM().getObservableOfTimeRank()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rank -> router.getSubjectByKey(EventKey.StudyRankList).onNext(rank)));
    }

    /**
     * Does nothing when no menu is open. Otherwise it removes the menu's view, destroys it and
     * clears the field, so the next open builds a new one.
     */
    private void closeMenu() {
        if (menuWindow != null) {
            container.removeView(menuWindow.getView());
            menuWindow.onDestroy();
            menuWindow = null;
        }
    }

    public void onDestroy() {
        // Subscriptions are disposed first, so no late event adds a tile or a menu while the rest
        // is torn down.
        LPRxUtils.dispose(disposables);
        closeMenu();
        if (localWindow != null) {
            localWindow.onDestroy();
        }
        for (StudyVideoWindow window : remoteWindows.values()) {
            window.onDestroy();
        }
    }
}
