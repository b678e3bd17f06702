/*
 * Width and height are stored as given, with no check for zero or negative values.
 */
package com.baijiayun.livecore.models;

/**
 * The size, in pixels, of the video a recorder sends.
 */
public class LPMediaResolutionModel {
    public int width;
    public int height;

    public LPMediaResolutionModel(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
