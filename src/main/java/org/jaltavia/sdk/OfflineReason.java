/*
 * Tells a leave event whether the user quit or was dropped; onLeaveRoom and onUserLeave carry it.
 */
package org.jaltavia.sdk;

/**
 * Why a user left the room.
 */
public enum OfflineReason {
    BRtcUserOfflineReasonQuit, BRtcUserOfflineReasonDropped
}
