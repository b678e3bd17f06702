package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCStatistics;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.baijiayun.utils.LogUtil;
import com.nj.baijiayun.ApiFixture;

import org.jaltavia.sdk.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A room's RTC engine on the RTC engine adapter: joining, publishing, a remote user's video, lag
 * and phone calls, with TRTC's stand-in as the media engine.
 */
@RunWith(RobolectricTestRunner.class)
public class BRTCAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingObserver observer = new RecordingObserver();

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /** The engine cleans the RTC logs, which the SDK's file log keeps. */
    @Before
    public void logs() {
        LogUtil.init(app);
    }

    /** LogUtil's state is static: it is left as found, unset, for the next test. */
    @After
    public void release() throws Exception {
        a_2.a();
        LogUtil.dispose();
        for (String path : new String[]{"absFile", "sZip2FatherFilePath", "sLogFileDirName"}) {
            Field field = LogUtil.class.getDeclaredField(path);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private BJYRtcEngine joinedEngine(int win) {
        BJYRtcEngine engine = new BJYRtcEngine(app, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC);
        Map<String, Object> init = new HashMap<>();
        init.put("token", "tok");
        init.put("appId", "1400");
        engine.initEngine(init);
        Map<String, Object> block = new HashMap<>();
        block.put("webrtcType", 2);
        block.put("streamType", "1");
        block.put("videoLossRate", 20.0);
        block.put("audioLossRate", 30);
        block.put("pubFps", 5);
        block.put("subFps", 5);
        block.put("win", win);
        engine.setBlockConfig(Collections.singletonList(block));
        engine.setRtcEngineObserver(observer);
        Map<String, Object> join = new HashMap<>();
        join.put("roomid", "1001");
        join.put("uid", "42");
        engine.joinRoom(join);
        return engine;
    }

    private static TRTCStatistics localStats(int fps, int upLoss, int downLoss) {
        TRTCStatistics stats = new TRTCStatistics();
        stats.upLoss = upLoss;
        stats.downLoss = downLoss;
        TRTCStatistics.TRTCLocalStatistics local = new TRTCStatistics.TRTCLocalStatistics();
        local.frameRate = fps;
        stats.localArray.add(local);
        return stats;
    }

    @Test
    public void aTeacherPublishesAndPlaysARemoteUser() {
        BJYRtcEngine engine = joinedEngine(6);
        BJYRtcEngine.BJYVideoCanvas preview = engine.createVideoCanvas(true);
        engine.startPreview(preview);
        engine.publish(true, true);
        assertEquals(0, engine.muteLocalMic(false));
        assertTrue(engine.isPublished());
        assertTrue(engine.isAudioAttached());

        TRTCCloud.sharedInstance(app).remoteUserEnters("7");
        engine.subscribe("7", true, true, 0);
        engine.play("7", engine.createVideoCanvas(true), 0);
        TRTCCloud.sharedInstance(app).remoteUserLeaves("7");

        assertEquals(Arrays.asList("joined 0", "published 42", "published 7", "published 7", "audio 7",
                "subscribed 7", "video 7", "first frame 7", "first frame 7", "unpublished 7"), observer.events);
    }

    @Test
    public void statisticsReachTheObserverAndFrozenPublishingIsReported() {
        BJYRtcEngine engine = joinedEngine(2);
        engine.publish(true, true);
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        TRTCStatistics remote = localStats(15, 0, 0);
        TRTCStatistics.TRTCRemoteStatistics stream = new TRTCStatistics.TRTCRemoteStatistics();
        stream.userId = "7";
        remote.remoteArray.add(stream);
        cloud.reportStatistics(remote);
        cloud.reportStatistics(localStats(15, 0, 0));
        assertEquals(Arrays.asList("joined 0", "published 42", "remote stats 7", "local stats", "local stats"), observer.events);

        observer.events.clear();
        cloud.reportStatistics(localStats(3, 0, 0));
        cloud.reportStatistics(localStats(4, 0, 0));
        cloud.reportStatistics(localStats(15, 10, 25));
        cloud.reportStatistics(localStats(15, 30, 15));
        // the adapter judges a sample before the observer hears it
        assertEquals(Arrays.asList("local stats", "upload freeze", "local stats",
                "local stats", "upload freeze", "download freeze", "local stats"), observer.events);

        observer.events.clear();
        engine.unpublish();
        cloud.reportStatistics(localStats(0, 0, 0));
        cloud.reportStatistics(localStats(0, 0, 0));
        assertEquals(Arrays.asList("unpublished 42", "local stats", "local stats"), observer.events);
    }

    @Test
    public void aPhoneCallPausesMediaOnlyInARoom() {
        BJYRtcEngine engine = new BJYRtcEngine(app, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC);
        engine.initEngine(new HashMap<>());
        engine.phoneStateChanged(true);
        assertFalse(BJYRtmpEngine.getInstance(app).isStopped());

        engine = joinedEngine(6);
        engine.phoneStateChanged(true);
        assertTrue(BJYRtmpEngine.getInstance(app).isStopped());
        engine.phoneStateChanged(false);
        assertFalse(BJYRtmpEngine.getInstance(app).isStopped());
    }
}
