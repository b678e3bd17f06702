/*
 * String helpers for stream addresses: pulling a stream id out of a push or pull url, and
 * formatting rtmp, rtp and stream-name strings.
 */
package com.baijiayun.livecore;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

@SuppressLint("DefaultLocale")
public class StreamUrlUtils {

    public static final int RTMP_PORT = 1935;
    public static final String MG_APP_NAME = "mgclient";

    @NonNull
    public static String extractStreamId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int startIndex = 0;
        try {
            if (url.contains("pull")) {
                startIndex = url.indexOf("pull");
            }
            if (url.contains("push")) {
                startIndex = url.indexOf("push");
            }
            int endIndex = url.indexOf("-");
            return url.substring(startIndex + 4, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildRtmpUrl(String ip, String id) {
        return String.format("rtmp://%s:%d/%s/%s", ip, RTMP_PORT, MG_APP_NAME, id);
    }

    public static String buildRtmpAddress(String ip, String id) {
        return String.format("rtmp://%s:%d/%s/%s", ip, RTMP_PORT, MG_APP_NAME, id);
    }

    public static String formatStreamName(String streamIdPrefix, String timeSeconds, int partitionId) {
        // The trailing 1L fills the last %d, so ab, 100 and 7 give ab-1000071.
        return String.format("%s-%s%03d%d", streamIdPrefix, timeSeconds, partitionId, 1L);
    }

    public static String buildRtpUrl(String ip, int port) {
        return String.format("rtp://%s:%d", ip, port);
    }

}
