/*
 * Only the constructor sets the fields, so a model carries the tile and the tap's x and y
 * unchanged to whatever reads it.
 */
package com.baijiayun.groupclassui.model;

import com.baijiayun.groupclassui.window.video.VideoWindow;

/** A video tile's "more" menu to show at the tap point; with no tile, the menu is to close. */
public class VideoMenuControlModel {
    private VideoWindow videoWindow;
    private int currX;
    private int currY;

    /**
     * Leaves the tile null and both coordinates 0.
     */
    public VideoMenuControlModel() {
    }

    public VideoMenuControlModel(VideoWindow videoWindow, int currX, int currY) {
        this.videoWindow = videoWindow;
        this.currX = currX;
        this.currY = currY;
    }

    public VideoWindow getVideoWindow() {
        return videoWindow;
    }

    public int getCurrX() {
        return currX;
    }

    public int getCurrY() {
        return currY;
    }
}
