package com.baijiayun.bjyrtcengine.Defines;

/**
 * Settings shared by the RTC engines.
 */
public class BJYRtcCommon {
    /** How a local video is mirrored; AUTO_MIRROR leaves it to the engine. */
    public enum VideoMirrorMode {
        AUTO_MIRROR, HORIZONTAL_MIRROR, VERTICAL_MIRROR, HORIZONTAL_VERTICAL_MIRROR
    }
}
