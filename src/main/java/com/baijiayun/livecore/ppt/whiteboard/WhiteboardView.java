/*
 * Adds to the Whiteboard the identity of a document page and the state of loading its image.
 * setIdentity binds a view to a page, which may be a reused view, and resets the image host and
 * large-image flags that were set for the page it held before. The image load's Target is kept so
 * the page holds a handle to it, and the three listener slots hold callbacks set from outside.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;

/**
 * A whiteboard that is one page of a document in the PPT pager: which page it is, which image
 * host it loads from and the load in flight for it.
 */
public class WhiteboardView extends Whiteboard {
    /** The backup image host in use; -1 is the document's own host. */
    public int backupPicHostIndex = -1;
    /** Set once the larger image for a zoomed page has been asked for. */
    public boolean isLoadLargePic;
    private String docId;
    /**
     * index locates ordinary pages and pageId locates blank-board pages, as setIdentity's comment
     * says; currentIndex is set on its own.
     */
    private int index, pageId, currentIndex;
    private boolean previewDoc;
    /**
     * The Glide request target for this page's bitmap.
     */
    private Target<Bitmap> target;
    private ShapeSendListener shapeSendListener;
    private OnPageSelectedListener onPageSelectedListener;
    private OnWindowSizeListener onWindowSizeListener;

    /** Where a whiteboard page's image is, for the animated PPT's blank pages. */
    public static class DocPageInfo {
        public String url;
        public String urlPrefix;
    }

    /** Hears the shapes drawn on the page, to send them to the room. */
    public interface ShapeSendListener {
    }

    /** Hears the page the user turns to. */
    public interface OnPageSelectedListener {
    }

    /** Hears the page's size. */
    public interface OnWindowSizeListener {
    }

    public WhiteboardView(Context context) {
        super(context);
    }

    /** Which document page this is: blank-board pages ("0") by pageId, others by index. */
    public void setIdentity(String docId, int index, int pageId) {
        this.docId = docId;
        this.index = index;
        this.pageId = pageId;
        // Cleared together with the host index, so a reused view starts again with the document's
        // host and the normal-size image.
        isLoadLargePic = false;
        backupPicHostIndex = -1;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPreviewDoc(boolean previewDoc) {
        this.previewDoc = previewDoc;
    }

    /** The image load for this page; a later one replaces it. */
    public void setTarget(Target<Bitmap> target) {
        // Only the reference is replaced; nothing here clears or cancels the earlier load.
        this.target = target;
    }

    /** Starts showing the other users' drawing cursors again on a reused page. */
    public void startShapeCursorTimer() {
    }

    public void setShapeSendListener(ShapeSendListener shapeSendListener) {
        this.shapeSendListener = shapeSendListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnWindowSizeListener(OnWindowSizeListener onWindowSizeListener) {
        this.onWindowSizeListener = onWindowSizeListener;
    }
}
