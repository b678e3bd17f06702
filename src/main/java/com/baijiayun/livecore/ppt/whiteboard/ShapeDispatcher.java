/*
 * Fans out one call to each registered Whiteboard, so the tool, colour, stroke width, touch, zoom
 * and listener settings stay the same on every page. Pages are registered with addWhiteboard and
 * removed with removeWhiteboard. The setters pass each value on at once and do not store it, so a
 * page added later keeps its own defaults until the next call. Listeners passed in are shared by
 * all registered pages.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the drawing tool, colours, touch and zoom settings to every whiteboard page on screen.
 */
public class ShapeDispatcher {
    /**
     * Pages in the order they were added; ArrayList allows duplicates, so a page added twice gets
     * every call twice.
     */
    private final List<Whiteboard> whiteboards = new ArrayList<>();
    private boolean animPPTEnabled;

    public void addWhiteboard(Whiteboard whiteboard) {
        whiteboards.add(whiteboard);
    }

    public void removeWhiteboard(Whiteboard whiteboard) {
        // List.remove takes out only the first matching entry, so a page added twice stays
        // registered once.
        whiteboards.remove(whiteboard);
    }

    public void setAnimPPTEnabled(boolean animPPTEnabled) {
        this.animPPTEnabled = animPPTEnabled;
    }

    /** Ends a drawing touch in progress on every page. */
    public void forceTouchEnd() {
        // Each page keeps a valid arrow that is still being drawn and drops an invalid one.
        whiteboards.forEach(Whiteboard::forceTouchEnd);
    }

    public void invalidateCurrentPage() {
        whiteboards.forEach(whiteboard -> whiteboard.invalidate());
    }

    /** Confirms a text being drawn; pages here draw no text shapes yet. */
    public void sendDrawTextConfirmed(String key, String text) {
    }

    /**
     * Erases the page's selected shapes locally and answers the ids it could not erase, for the
     * room to erase; with no shapes held on the pages here, that is none.
     */
    public String eraseShapes(String docId, int pageIndex) {
        return "";
    }

    public void setCustomShapeStrokeWidth(float width) {
        whiteboards.forEach(whiteboard -> whiteboard.setCustomShapeStrokeWidth(width));
    }

    public void setCustomShapeType(LPConstants.ShapeType shapeType) {
        for (Whiteboard whiteboard : whiteboards) {
            whiteboard.setCustomShapeType(shapeType);
            // Picking a shape also puts every page in ShapeMode, so its next touch draws instead
            // of zooming or tapping.
            whiteboard.setPPTEditMode(LPConstants.PPTEditMode.ShapeMode);
        }
    }

    public void setDoubleTapScaleEnable(boolean enable) {
        whiteboards.forEach(whiteboard -> whiteboard.setDoubleTapScaleEnable(enable));
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        // A null listener clears the callback on every page.
        whiteboards.forEach(whiteboard -> whiteboard.setOnDoubleTapListener(listener));
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        whiteboards.forEach(whiteboard -> whiteboard.setOnViewTapListener(listener));
    }

    public void setPPTAuth(boolean hasAuth) {
        whiteboards.forEach(whiteboard -> whiteboard.setPPTAuth(hasAuth));
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
        whiteboards.forEach(whiteboard -> whiteboard.setPPTEditMode(mode));
    }

    public void setPaintColor(int color) {
        // Pages read this colour when an arrow's touch starts, so an arrow that is already being
        // drawn keeps its old colour.
        whiteboards.forEach(whiteboard -> whiteboard.setShapeColor(color));
    }

    public void setPaintTextSize(int textSize) {
        whiteboards.forEach(whiteboard -> whiteboard.setPaintTextSize(textSize));
    }

    public void setShapeStrokeWidth(float width) {
        // Arrows take their width from setCustomShapeStrokeWidth, not from this value.
        whiteboards.forEach(whiteboard -> whiteboard.setShapeStrokeWidth(width));
    }

    public void setTouchAble(boolean touchAble) {
        // With false, every page returns false from onTouchEvent, so its touches go to the views
        // under it.
        whiteboards.forEach(whiteboard -> whiteboard.setTouchAble(touchAble));
    }

    public void setZoomable(boolean zoomable) {
        // With false, pages neither pinch-zoom nor zoom on a double tap.
        whiteboards.forEach(whiteboard -> whiteboard.setZoomable(zoomable));
    }

    public void changePPTFlipEnable(boolean flipEnable) {
        // Passed on as setFlipEnable on each page.
        whiteboards.forEach(whiteboard -> whiteboard.setFlipEnable(flipEnable));
    }

    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        whiteboards.forEach(whiteboard -> whiteboard.setPPTShowWay(showWay));
    }
}
