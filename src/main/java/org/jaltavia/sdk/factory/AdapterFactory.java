/*
 * Creates the adapter for the requested type, BoomCoreAdapter for BRTC and TrtcAdapter for TRTC,
 * each built from the given RtcHost.
 */
package org.jaltavia.sdk.factory;

import org.jaltavia.sdk.adapter.BaseAdapter;
import org.jaltavia.sdk.adapter.RtcHost;
import org.jaltavia.sdk.adapter.boomcore.BoomCoreAdapter;
import org.jaltavia.sdk.adapter.impl.TrtcAdapter;

public class AdapterFactory {

    public enum AdapterType {
        BRTC, TRTC
    }

    public static BaseAdapter createAdapter(RtcHost rtcHost, AdapterType type) {
        BaseAdapter adapter = null;
        switch (type) {
            case BRTC:
                adapter = BoomCoreAdapter.create(rtcHost);
                break;
            case TRTC:
                adapter = TrtcAdapter.create(rtcHost);
                break;
            // Any other value falls back to BoomCoreAdapter; a null type throws
            // NullPointerException at the switch before reaching here.
            default:
                adapter = BoomCoreAdapter.create(rtcHost);
                break;
        }
        return adapter;
    }

}
