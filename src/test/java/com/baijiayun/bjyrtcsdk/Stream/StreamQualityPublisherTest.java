/*
 * Feeds a StreamQualityPublisher hand-built getStats maps and checks when it calls a publisher's
 * video or audio frozen. The options are 20% video loss, 30% audio loss, 5 fps and a window of
 * three reports. As the audio test's worked numbers show, loss is lost over sent plus lost,
 * averaged over reports that sent something, and reaching a limit is enough to freeze. One test
 * drives the periodic check, which reports the default stream's user and server through the events
 * callback once the stats look frozen.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcsdk.SFUSessionOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Publisher freeze checks over a window of WebRTC getStats reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamQualityPublisherTest {

    /**
     * Builds one getStats-style report whose values are all strings; each test passes only the
     * members that matter for the kind it checks.
     */
    private static Map<String, String> report(int fps, int sent, int lost) {
        Map<String, String> r = new HashMap<>();
        r.put("googFrameRateSent", String.valueOf(fps));
        r.put("packetsSent", String.valueOf(sent));
        r.put("packetsLost", String.valueOf(lost));
        return r;
    }

    private static StreamQualityPublisher publisher() {
        // video loss 20%, audio loss 30%, least fps 5, a window of 3 reports
        return new StreamQualityPublisher(new SFUSessionOptions(20, 30, 5, 3));
    }

    @Test
    public void aFrozenPublisherIsReportedByTheCheckTimer() throws Exception {
        StreamQualityPublisher publisher = publisher();
        CountDownLatch frozen = new CountDownLatch(1);
        // An array lets the lambda store what the timer thread reports; the latch's countdown
        // makes these writes visible after await returns.
        String[] reported = new String[2];
        publisher.setStreamQualityEvents((userId, server) -> {
            reported[0] = userId;
            reported[1] = server;
            frozen.countDown();
        });
        publisher.addDefaultCheckParams(new StreamParams("1001", "ms-1"));
        // Three reports at 1 fps fill the window with frames far below the 5 fps floor, so the
        // next check finds the stream frozen.
        for (int i = 0; i < 3; i++) {
            publisher.addStats(report(1, 100, 0), true, false);
        }
        publisher.startCheck();
        // The check runs on its own schedule, so the test waits up to five seconds instead of
        // asserting at once.
        assertTrue(frozen.await(5, TimeUnit.SECONDS));
        publisher.reset();
        assertEquals("1001", reported[0]);
        assertEquals("ms-1", reported[1]);
    }

    @Test
    public void videoFreezesOnLossOrLowFrameRateOnceTheWindowIsFull() {
        StreamQualityPublisher publisher = publisher();
        publisher.addStats(report(1, 100, 0), true, false);
        publisher.addStats(report(1, 100, 0), true, false);
        // Two reports at 1 fps do not yet freeze it, because the video check waits for a full
        // window of three.
        assertFalse(publisher.isVideoFreezed());
        publisher.addStats(report(1, 100, 0), true, false);
        assertTrue(publisher.isVideoFreezed());

        publisher.reset();
        for (int i = 0; i < 4; i++) {
            // 20 lost of 80 sent plus 20 lost is exactly 20%, the video limit, and that already
            // counts as frozen.
            publisher.addStats(report(15, 80, 20), true, false);
        }
        assertTrue(publisher.isVideoFreezed());

        publisher.reset();
        for (int i = 0; i < 3; i++) {
            // 1 lost in 101 is under 1% at 15 fps, so neither rule trips.
            publisher.addStats(report(15, 100, 1), true, false);
        }
        assertFalse(publisher.isVideoFreezed());

        // a report with nothing sent counts in neither average: (4 + 4) / 2 fps is below 5
        publisher.reset();
        publisher.addStats(report(10, 0, 0), true, false);
        publisher.addStats(report(4, 100, 0), true, false);
        publisher.addStats(report(4, 100, 0), true, false);
        assertTrue(publisher.isVideoFreezed());
    }

    @Test
    public void audioFreezesOnLossAndSkipsReportsWithNothingSent() {
        StreamQualityPublisher publisher = publisher();
        publisher.addStats(report(0, 0, 50), false, false);
        publisher.addStats(report(0, 60, 40), false, false);
        publisher.addStats(report(0, 100, 0), false, false);
        // (40% + 0%) / 2 sent reports
        assertFalse(publisher.isAudioFreezed());
        publisher.addStats(report(0, 50, 50), false, false);
        // (40% + 0% + 50%) / 3
        assertTrue(publisher.isAudioFreezed());
    }
}
