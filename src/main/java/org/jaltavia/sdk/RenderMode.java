/*
 * Four mirror choices, used both for the local preview and for the video sent to others.
 */
package org.jaltavia.sdk;

/**
 * How a video is mirrored.
 */
public enum RenderMode {
    BRTCVideoMirrorNone, BRTCVideoMirrorHorizontal, BRTCVideoMirrorVertical, BRTCVideoMirrorHorizontalVertical
}
