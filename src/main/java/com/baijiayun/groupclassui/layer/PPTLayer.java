/*
 * Keeps the open document windows in step with the room's document list. An add event creates a
 * window that fills the container. A delete event and a router close request both go through
 * close, which finds the window by its document id. onRoomEntered must run before any window can
 * appear.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.ppt.PPTTabLayer;
import com.baijiayun.groupclassui.window.ppt.PPTWindow;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.DocListVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Where the class's documents show: each document the room adds opens its PPT window, drawing
 * with the class's drawing settings, and a deleted document's window closes, as does a window its
 * close button closes (ClosePPTWindow). Teachers and assistants get the windows' tabs.
 */
public class PPTLayer {
    private final Context context;
    private final IRouter router;
    private final FrameLayout container;
    private final ShapePaint shapePaint;
    /**
     * The tab layer holds this same list, so each refreshTabs sees the current windows in the
     * order their documents were added.
     */
    private final List<PPTWindow> windows = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null for students; every use checks it.
     */
    private PPTTabLayer tabLayer;

    public PPTLayer(Context context, FrameLayout container, ShapePaint shapePaint) {
        this.context = context;
        // The context must implement RouterListener, or construction throws ClassCastException.
        this.router = ((RouterListener) context).getRouter();
        this.container = container;
        this.shapePaint = shapePaint;
    }

    /** Starts listening once the room is entered. */
    public void onRoomEntered() {
        LiveRoom room = router.getLiveRoom();
        DocListVM docListVM = room.getDocListVM();
        if (room.isTeacherOrAssistant()) {
            tabLayer = new PPTTabLayer(context, windows);
            // -2 is WRAP_CONTENT, so the tab strip keeps its own size at top centre.
            container.addView(tabLayer, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            router.setObjectByKey(EventKey.PPTTabLayer, tabLayer);
        }
        disposables.add(docListVM.getObservableOfDocAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(doc -> {
                    PPTWindow window = new PPTWindow(context, doc.id, shapePaint, room.getCurrentUser().getType());
                    windows.add(window);
                    container.addView(window.getView());
                    // -1 is MATCH_PARENT, so each window fills the container and later windows
                    // stack above earlier ones.
                    window.setWindowLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    window.onRoomStatusChange(true);
                    if (tabLayer != null) {
                        // The new window was added above the tabs, so the strip is raised again to
                        // stay visible.
                        tabLayer.bringToFront();
                        tabLayer.refreshTabs();
                    }
                }));
        disposables.add(docListVM.getObservableOfDocDelete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::close));
        // If the key already holds a Tuple, the BehaviorSubject replays it on subscribing and that
        // document's window closes at once.
        disposables.add(router.getSubjectByKey(EventKey.ClosePPTWindow).ofType(PPTWindow.Tuple.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tuple -> close(tuple.docId)));
    }

    /** The open window of the document, or null. */
    public PPTWindow getWindow(String docId) {
        for (PPTWindow window : windows) {
            if (window.getId().equals(docId)) {
                return window;
            }
        }
        return null;
    }

    /**
     * An unknown id, such as a second close of the same document, does nothing. The window leaves
     * the list before its view goes, so refreshed tabs drop it.
     */
    private void close(String docId) {
        PPTWindow window = getWindow(docId);
        if (window != null) {
            windows.remove(window);
            container.removeView(window.getView());
            window.onDestroy();
            if (tabLayer != null) {
                tabLayer.refreshTabs();
            }
        }
    }

    public void onDestroy() {
        // Disposing first stops add and delete events from changing the list while it is walked.
        disposables.dispose();
        for (PPTWindow window : windows) {
            window.onDestroy();
        }
        windows.clear();
    }
}
