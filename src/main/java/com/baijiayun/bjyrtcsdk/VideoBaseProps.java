/*
 * An immutable preset whose only data is a width and height. VideoEncConfig matches presets on
 * these two fields exactly.
 */
package com.baijiayun.bjyrtcsdk;

/**
 * One video encoding preset, known by its resolution.
 */
public class VideoBaseProps {

    public static class VideoResolution {
        public final int width;
        public final int height;

        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public final VideoResolution resolution;

    public VideoBaseProps(VideoResolution resolution) {
        this.resolution = resolution;
    }
}
