/*
 * A list of presets filled by subclasses, plus an index into it. Selection is made by exact width
 * and height.
 */
package com.baijiayun.bjyrtcsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * An engine's video encoding presets, one of them selected; the first until another is chosen.
 */
public class VideoEncConfig {
    protected final List<VideoBaseProps> mVideoProps = new ArrayList<>();
    /**
     * Index into mVideoProps, 0 by default.
     */
    private int mSelected;

    /**
     * Selects the preset of exactly this size; false, and the selection kept, when there is none.
     */
    public boolean selectVideoByResolution(int width, int height) {
        // The first match wins when two presets share a size.
        for (int i = 0; i < mVideoProps.size(); i++) {
            VideoBaseProps.VideoResolution resolution = mVideoProps.get(i).resolution;
            if (resolution.width == width && resolution.height == height) {
                mSelected = i;
                return true;
            }
        }
        return false;
    }

    public VideoBaseProps getSelectedVideoProp() {
        // Null when no preset has been added.
        return mVideoProps.isEmpty() ? null : mVideoProps.get(mSelected);
    }
}
