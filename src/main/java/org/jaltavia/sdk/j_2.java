package org.jaltavia.sdk;

/**
 * Why a user left the room (the engine's offline reason under its short name).
 */
public enum j_2 {
    BRtcUserOfflineReasonQuit, BRtcUserOfflineReasonDropped
}
