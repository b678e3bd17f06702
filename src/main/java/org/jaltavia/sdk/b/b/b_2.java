package org.jaltavia.sdk.b.b;

import org.jaltavia.sdk.model.data.RtcStats;

import java.util.ArrayList;

/**
 * The engine's statistics (RtcStats) under their short names: c upload loss, d download loss
 * (percent), g the local streams, h the remote ones.
 */
public class b_2 {
    public int c;
    public int d;
    public ArrayList<a_2> g = new ArrayList<>();
    public ArrayList<b_3> h = new ArrayList<>();

    public b_2(RtcStats stats) {
        c = stats.upLoss;
        d = stats.downLoss;
        for (RtcStats.LocalStats local : stats.localArray) {
            g.add(new a_2(local));
        }
        for (RtcStats.RemoteStats remote : stats.remoteArray) {
            h.add(new b_3(remote));
        }
    }

    /** A local stream: a width, b height, c frame rate, d video and f audio bitrate. */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int f;

        a_2(RtcStats.LocalStats stats) {
            a = stats.width;
            b = stats.height;
            c = stats.frameRate;
            d = stats.videoBitrate;
            f = stats.audioBitrate;
        }
    }

    /** A remote stream: a user id, b loss, c width, d height, e frame rate, f video and h audio bitrate. */
    public static class b_3 {
        public String a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int h;

        b_3(RtcStats.RemoteStats stats) {
            a = stats.userId;
            b = stats.finalLoss;
            c = stats.width;
            d = stats.height;
            e = stats.frameRate;
            f = stats.videoBitrate;
            h = stats.audioBitrate;
        }
    }
}
