package org.jaltavia.sdk;

/**
 * Why a user left the room, under the readable name of the offline reasons (j_2).
 */
public final class OfflineReason {
    public static final j_2 BRtcUserOfflineReasonQuit = j_2.BRtcUserOfflineReasonQuit;
    public static final j_2 BRtcUserOfflineReasonDropped = j_2.BRtcUserOfflineReasonDropped;

    private OfflineReason() {
    }
}
