/*
 * create always throws, so no adapter is returned and the host is never read.
 */
package org.jaltavia.sdk.adapter.boomcore;

import org.jaltavia.sdk.adapter.BaseAdapter;
import org.jaltavia.sdk.adapter.RtcHost;

/**
 * The backend on the Vloud WebRTC SDK, which this build does not have: asking for it fails.
 */
public class BoomCoreAdapter {

    public static BaseAdapter create(RtcHost host) {
        // Callers that choose this type must catch UnsupportedOperationException or pick TRTC.
        throw new UnsupportedOperationException("The Vloud WebRTC backend is not in this build; use TRTC");
    }
}
