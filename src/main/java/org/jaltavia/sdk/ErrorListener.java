/*
 * Names one of a remote user's two video streams, chosen per user through the engine's
 * setRemoteStreamType.
 */
package org.jaltavia.sdk;

/**
 * Which of a user's video streams is received: the big one or the small one.
 */
public enum ErrorListener {
    BRTCVideoStreamTypeBig, BRTCVideoStreamTypeSub
}
