/*
 * Turns a resolution level into a new width and height pair. BJYRtcEngine.setVideoResolution
 * records its result, and BRTCVideoEncConfig lists its presets in the same order.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcsdk.VideoBaseProps;

public class Utility {

    /**
     * The room's resolution levels: 0 low 320x240, 1 high 640x480, 2 720p, 3 1080p, 4 360p; any
     * other is low.
     */
    public static VideoBaseProps.VideoResolution getVideoResolutionByLevel(int level) {
        switch (level) {
            case 1:
                return new VideoBaseProps.VideoResolution(640, 480);
            case 2:
                return new VideoBaseProps.VideoResolution(1280, 720);
            case 3:
                return new VideoBaseProps.VideoResolution(1920, 1080);
            case 4:
                return new VideoBaseProps.VideoResolution(640, 360);
            // Negative levels land here too, so -1 gives 320x240.
            default:
                return new VideoBaseProps.VideoResolution(320, 240);
        }
    }
}
