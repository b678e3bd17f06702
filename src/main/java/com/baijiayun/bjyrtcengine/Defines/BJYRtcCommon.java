/*
 * Holds the enums shared by the engine adapters, events and canvases. They carry only names, with
 * no codes attached.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * Settings shared by the RTC engines.
 */
public class BJYRtcCommon {
    /** How a local video is mirrored; AUTO_MIRROR leaves it to the engine. */
    public enum VideoMirrorMode {
        AUTO_MIRROR, HORIZONTAL_MIRROR, VERTICAL_MIRROR, HORIZONTAL_VERTICAL_MIRROR
    }

    /** The engine a room runs on: the RTC engine over TRTC or over Vloud. */
    public enum BJYEngineType {
        BJY_ENGINE_TYPE_BRTC_TRTC, BJY_ENGINE_TYPE_BRTC_VLOUD
    }

    public enum BJYRtcRenderMode {
        /**
         * BJYVideoCanvas.setRenderMode maps Fill to the engine's fill mode and any other value to
         * fit.
         */
        BJYRtcRenderModeFill, BJYRtcRenderModeFit
    }

    public enum DualStreamType {
        VIDEO_STREAM_HIGH, VIDEO_STREAM_LOW
    }

    public enum BJYSessionType {
        /**
         * The only session type; the stats classes use it, while most calls pass session types as
         * plain ints.
         */
        BJY_SESSION_CAMERA_MASTER
    }

    public enum BJYStreamState {
        INITED, CONNECTING, FAILED, DISCONNECTED, CONNECTED, CLOSED
    }
}
