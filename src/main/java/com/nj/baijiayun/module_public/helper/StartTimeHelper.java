/*
 * Logs the wall-clock milliseconds between startTiming and endTiming for each tag through Log.d.
 * Starting the same tag again overwrites the earlier start. The shared static map is not
 * synchronized.
 */
package com.nj.baijiayun.module_public.helper;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StartTimeHelper {
    private static Map<String, Long> startTimes = new HashMap<>();

    public static void endTiming(String tag) {
        if (startTimes.containsKey(tag)) {
            Long startTime = startTimes.get(tag);
            // The tag is removed so that each start is logged only once; calling endTiming again,
            // or without a start, logs nothing.
            startTimes.remove(tag);
            Log.d("StartTimeHelper", tag + " cost time:" + (System.currentTimeMillis() - startTime));
        }
    }

    public static void startTiming(String tag) {
        startTimes.put(tag, System.currentTimeMillis());
        Log.d("StartTimeHelper", tag + " start");
    }
}
