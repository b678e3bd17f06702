/*
 * Drives TcAdapter straight on the shared TRTCCloud, with no BJYRtcEngine in between, and checks
 * the events RecordingObserver writes down. joined attaches the observer before joining, so
 * 'joined 0' is the first event, and no wait follows the join. Remote users and statistics are
 * injected through TRTCCloud, and release destroys its shared instance so each test gets a new
 * one.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCStatistics;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A room on TRTC directly: TRTC's events through TcEngineEventListenerImpl to the observer.
 */
@RunWith(RobolectricTestRunner.class)
public class TcAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingObserver observer = new RecordingObserver();

    @After
    public void release() {
        TRTCCloud.destroySharedInstance();
    }

    private TcAdapter joined() {
        TcAdapter adapter = new TcAdapter(app);
        adapter.setRtcEngineObserver(observer);
        // App id 1400 and room 1001 go in as numbers here, user 42 and its signature as strings.
        adapter.joinRoom(1400, 1001, "42", "sig");
        return adapter;
    }

    private static TRTCStatistics remoteStats(String uid, int width, int height) {
        TRTCStatistics stats = new TRTCStatistics();
        TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
        remote.userId = uid;
        remote.width = width;
        remote.height = height;
        stats.remoteArray.add(remote);
        return stats;
    }

    @Test
    public void aTeacherPublishesOnceAndRemoteUsersComeAndGo() {
        TcAdapter adapter = joined();
        adapter.publish(true, true);
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        cloud.remoteUserEnters("7");
        cloud.reportStatistics(remoteStats("7", 640, 480));
        cloud.reportStatistics(remoteStats("7", 640, 480));
        cloud.reportStatistics(remoteStats("7", 320, 240));
        cloud.remoteUserLeaves("7");

        // A size event follows a remote sample only when the size changes: 640x480 after the
        // first, none after the repeat, 320x240 after the third.
        assertEquals(Arrays.asList("joined 0", "published 42", "published 7",
                "remote stats 7", "size 7 640x480", "remote stats 7", "remote stats 7", "size 7 320x240",
                "unpublished 7"), observer.events);
    }

    @Test
    public void frozenLocalStatisticsAreReportedAndFullLossIsLeftOut() {
        TcAdapter adapter = joined();
        adapter.publish(false, true);
        observer.events.clear();
        TRTCStatistics stats = new TRTCStatistics();
        // The same sample object is reported six times, then changed and reported six more; its
        // local stream's frame rate starts at 0.
        stats.localArray.add(new TRTCStatistics.TRTCLocalStatistics());
        stats.upLoss = 100;
        for (int i = 0; i < 6; i++) {
            TRTCCloud.sharedInstance(app).reportStatistics(stats);
        }
        // Index 5 after five 'local stats' means only the sixth sample raises upload freeze, ahead
        // of its own 'local stats', giving seven events in all.
        assertEquals("upload freeze", observer.events.get(5));
        assertEquals(7, observer.events.size());

        observer.events.clear();
        stats.localArray.get(0).frameRate = 15;
        for (int i = 0; i < 6; i++) {
            TRTCCloud.sharedInstance(app).reportStatistics(stats);
        }
        // At frame rate 15 the same upLoss of 100 raises nothing: six samples give six 'local
        // stats'.
        assertEquals(6, observer.events.size());
    }
}
