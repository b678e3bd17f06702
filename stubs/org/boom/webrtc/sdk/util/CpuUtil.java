package org.boom.webrtc.sdk.util;

import android.content.Context;

/**
 * Stand-in for the Vloud WebRTC SDK's usage helper (the SDK is not served here): the memory this
 * process uses, in MB.
 */
public class CpuUtil {
    public static long getMemUsage(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
    }
}
