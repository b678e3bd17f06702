/*
 * Holds one statistics sample as public, unchecked fields: engine-wide CPU, round-trip time, up
 * and down loss and byte totals, then one LocalStats per stream sent and one RemoteStats per
 * stream received.
 */
package org.jaltavia.sdk.model.data;

import java.util.ArrayList;

/**
 * The engine's statistics: CPU, round trip, loss rates in percent, bytes, and one entry a local
 * or remote stream.
 */
public class RtcStats {
    public int appCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    /**
     * Both lists are created with the object, so a sample with no streams reads as two empty lists
     * rather than null.
     */
    public ArrayList<LocalStats> localArray = new ArrayList<>();
    public ArrayList<RemoteStats> remoteArray = new ArrayList<>();

    /** A stream sent. */
    public static class LocalStats {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int streamType;
    }

    /** A stream received from another user. */
    public static class RemoteStats {
        /**
         * Names the user the stream comes from; LocalStats has no such field.
         */
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int jitterBufferDelay;
        public int streamType;
    }
}
