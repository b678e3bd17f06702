package org.boom.webrtc.sdk;

import android.content.Context;

import com.baijiayun.Logging;

/**
 * Stand-in for the Vloud WebRTC SDK's client (the SDK is not served here): it connects nowhere.
 */
public class VloudClient {
    public static void setLoggingLevel(Logging.Severity level) {
    }

    public static void initClient(Context context) {
    }
}
