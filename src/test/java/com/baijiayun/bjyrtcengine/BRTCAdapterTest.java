/*
 * Drives BJYRtcEngine with its TRTC engine type and checks three outputs: the events
 * RecordingObserver writes down, the JSON reports VloudDataChannel has sent, and the encoder and
 * view state that TRTCCloud and the canvas expose. Every test starts from joinedEngine, and remote
 * users and statistics samples are then injected through TRTCCloud.sharedInstance. Reports are
 * read from a count of VloudDataChannel.sent() taken before the action, since nothing here clears
 * that list between tests. release takes the engine and LogUtil's static state down so the next
 * test starts unset.
 */
package com.baijiayun.bjyrtcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Map;

import com.baijiayun.utils.LogUtil;
import com.nj.baijiayun.ApiFixture;

import org.boom.webrtc.sdk.VloudDataChannel;
import org.jaltavia.sdk.BRTCEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A room's RTC engine on the RTC engine adapter: joining, publishing, a remote user's video, lag
 * and phone calls, with TRTC's stand-in as the media engine under the engine's TRTC backend,
 * whose room and statistics reports go out on the data channel's stand-in.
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
        // LogUtil gets the app context before every test, because release unsets its state after
        // each one.
        LogUtil.init(app);
    }

    /** LogUtil's state is static: it is left as found, unset, for the next test. */
    @After
    public void release() throws Exception {
        // BRTCEngine keeps one instance per process; releasing it lets the next test's
        // joinedEngine start from a fresh engine.
        BRTCEngine.releaseInstance();
        LogUtil.dispose();
        // The three static fields are set to null by reflection; each name must match a field
        // LogUtil declares, or getDeclaredField throws NoSuchFieldException and teardown fails.
        for (String path : new String[]{"absFile", "sZip2FatherFilePath", "sLogFileDirName"}) {
            Field field = LogUtil.class.getDeclaredField(path);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The engine works on its own thread: the join is waited for. */
    private BJYRtcEngine joinedEngine(int win) throws InterruptedException {
        // Builds the TRTC-backed engine, gives it a token and app id, one block config and the
        // observer, then joins room 1001 as user 42; win is the only setting the tests vary, 2 in
        // the frozen-publishing test and 6 elsewhere.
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
        // The observer is attached before joining, so the join's result is recorded.
        engine.setRtcEngineObserver(observer);
        Map<String, Object> join = new HashMap<>();
        join.put("roomid", "1001");
        join.put("uid", "42");
        engine.joinRoom(join);
        // idleUntil returns only once 'joined 0' is in the list, so every expected event list in
        // this class begins with it.
        ApiFixture.idleUntil(() -> observer.events.contains("joined 0"));
        return engine;
    }

    /** The reports sent on the data channel since the given count, as JSON. */
    private static List<JsonObject> reportsSince(int count) {
        // Every report must be a JSON object or getAsJsonObject throws; a count above the list's
        // size makes subList throw IndexOutOfBoundsException.
        List<String> sent = VloudDataChannel.sent();
        return sent.subList(count, sent.size()).stream()
                .map(report -> JsonParser.parseString(report).getAsJsonObject()).collect(Collectors.toList());
    }

    /**
     * Keeps the action names in send order and drops reports without an action field, so a test
     * can compare a whole flow of room reports at once.
     */
    private static List<String> actionsSince(int count) {
        return reportsSince(count).stream().filter(report -> report.has("action"))
                .map(report -> report.get("action").getAsString()).collect(Collectors.toList());
    }

    /**
     * One local stream at the given frame rate, with the given engine-wide up and down loss; every
     * other field keeps its default zero and no remote stream is added.
     */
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
    public void aTeacherPublishesAndPlaysARemoteUser() throws Exception {
        BJYRtcEngine engine = joinedEngine(6);
        BJYRtcEngine.BJYVideoCanvas preview = engine.createVideoCanvas(true);
        engine.startPreview(preview);
        engine.publish(true, true);
        // muteLocalMic(false) turns the mic on and returns 0; isAudioAttached then reads true.
        assertEquals(0, engine.muteLocalMic(false));
        assertTrue(engine.isPublished());
        assertTrue(engine.isAudioAttached());

        TRTCCloud.sharedInstance(app).remoteUserEnters("7");
        engine.subscribe("7", true, true, 0);
        engine.play("7", engine.createVideoCanvas(true), 0);
        // Waits for a second 'first frame 7': lastIndexOf exceeds indexOf only once that event has
        // been written twice.
        ApiFixture.idleUntil(() -> observer.events.lastIndexOf("first frame 7") > observer.events.indexOf("first frame 7"));
        // Leaving is heard as 'unpublished 7'; no 'unsubscribed 7' is expected.
        TRTCCloud.sharedInstance(app).remoteUserLeaves("7");

        assertEquals(Arrays.asList("joined 0", "published 42", "published 7", "published 7", "audio 7",
                "subscribed 7", "video 7", "first frame 7", "first frame 7", "unpublished 7"), observer.events);
    }

    @Test
    public void statisticsReachTheObserverAndFrozenPublishingIsReported() throws Exception {
        BJYRtcEngine engine = joinedEngine(2);
        engine.publish(true, true);
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        TRTCStatistics remote = localStats(15, 0, 0);
        TRTCStatistics.TRTCRemoteStatistics stream = new TRTCStatistics.TRTCRemoteStatistics();
        stream.userId = "7";
        remote.remoteArray.add(stream);
        // A sample with a remote stream yields 'remote stats' before its 'local stats'.
        cloud.reportStatistics(remote);
        // Frame rate 15 with no loss raises no freeze on either sample.
        cloud.reportStatistics(localStats(15, 0, 0));
        assertEquals(Arrays.asList("joined 0", "published 42", "remote stats 7", "local stats", "local stats"), observer.events);

        observer.events.clear();
        // Expected below: frame rate 3 alone raises nothing, frame rate 4 next raises upload
        // freeze, loss 10 up and 25 down raises nothing, and loss 30 up and 15 down raises both
        // upload and download freeze, each ahead of that sample's 'local stats'.
        cloud.reportStatistics(localStats(3, 0, 0));
        cloud.reportStatistics(localStats(4, 0, 0));
        cloud.reportStatistics(localStats(15, 10, 25));
        cloud.reportStatistics(localStats(15, 30, 15));
        // the adapter judges a sample before the observer hears it
        assertEquals(Arrays.asList("local stats", "upload freeze", "local stats",
                "local stats", "upload freeze", "download freeze", "local stats"), observer.events);

        observer.events.clear();
        // After unpublishing, samples at frame rate 0 raise no freeze, so a frozen upload is
        // judged only while publishing.
        engine.unpublish();
        cloud.reportStatistics(localStats(0, 0, 0));
        cloud.reportStatistics(localStats(0, 0, 0));
        assertEquals(Arrays.asList("unpublished 42", "local stats", "local stats"), observer.events);
    }

    @Test
    public void aPhoneCallPausesMediaOnlyInARoom() throws Exception {
        BJYRtcEngine engine = new BJYRtcEngine(app, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC);
        // Initialised but never joined: a phone call leaves the RTMP engine running.
        engine.initEngine(new HashMap<>());
        engine.phoneStateChanged(true);
        assertFalse(BJYRtmpEngine.getInstance(app).isStopped());

        engine = joinedEngine(6);
        // the backend's users in its order: 7, the local 42, then 12
        TRTCCloud.sharedInstance(app).remoteUserEnters("7");
        TRTCCloud.sharedInstance(app).remoteUserEnters("12");
        // The count is taken after both users have entered, so only the reports caused by the call
        // are read.
        int before = VloudDataChannel.sent().size();
        engine.phoneStateChanged(true);
        // In a room, the RTMP engine is already stopped when phoneStateChanged returns.
        assertTrue(BJYRtmpEngine.getInstance(app).isStopped());
        ApiFixture.await(() -> Collections.frequency(actionsSince(before), "unsubscribe") == 2);
        // One unsubscribe goes out per remote user and none for the local user; the content's user
        // field names who is no longer heard.
        assertEquals("each remote user is no longer heard", Arrays.asList("7", "12"), reportsSince(before).stream()
                .filter(report -> report.get("action").getAsString().equals("unsubscribe"))
                .map(report -> report.getAsJsonObject("content").get("user").getAsString()).collect(Collectors.toList()));
        // Hanging up restarts the RTMP engine.
        engine.phoneStateChanged(false);
        assertFalse(BJYRtmpEngine.getInstance(app).isStopped());
    }

    @Test
    public void theTrtcBackendReportsJoiningPublishingTheMicAndLeaving() throws Exception {
        // The count is taken before joining, so the joinRoom report is the first one read.
        int before = VloudDataChannel.sent().size();
        BJYRtcEngine engine = joinedEngine(6);
        engine.publish(true, true);
        engine.muteLocalMic(false);
        // dispose is what leaves the room and sends leaveRoom; the wait ends once that action is
        // seen.
        engine.dispose();
        ApiFixture.idleUntil(() -> actionsSince(before).contains("leaveRoom"));

        // publishing leaves the mic off, which the backend reports as unpublishing until it is on
        assertEquals(Arrays.asList("joinRoom", "publish", "audioDisable", "unpublish", "audioEnable", "publish",
                "unpublish", "leaveRoom"), actionsSince(before));
        // The join report names room 1001 and user 42, taken from the join map's roomid and uid.
        JsonObject join = reportsSince(before).get(0);
        assertEquals("1001", join.get("room").getAsString());
        assertEquals("42", join.getAsJsonObject("content").get("user").getAsString());
        // Report 1 is the first publish, whose content carries the camera encoder's width, height
        // and bitrate.
        JsonObject camera = reportsSince(before).get(1).getAsJsonObject("content");
        // the first preset's encoder
        assertEquals(Arrays.asList(320, 240, 300), Arrays.asList(camera.get("width").getAsInt(),
                camera.get("height").getAsInt(), camera.get("bitrate").getAsInt()));
        // Index 7 is the leaveRoom only while every report in this flow has an action, as the
        // eight-action list shows; leaving by dispose gives the reason 'none'.
        assertEquals("none", reportsSince(before).get(7).getAsJsonObject("content").get("reason").getAsString());
    }

    @Test
    public void aFirstPublishWithTheCameraOffSendsNoVideo() throws Exception {
        int before = VloudDataChannel.sent().size();
        BJYRtcEngine engine = joinedEngine(6);
        // Neither camera nor mic at publish; the mic is turned on afterwards, which the previous
        // test shows leads to another publish.
        engine.publish(false, false);
        engine.muteLocalMic(false);
        ApiFixture.idleUntil(() -> actionsSince(before).contains("audioEnable"));

        List<JsonObject> publishes = reportsSince(before).stream()
                .filter(report -> report.has("action") && report.get("action").getAsString().equals("publish")).collect(Collectors.toList());
        // Whichever publish report is last once audioEnable has gone out, it must say video false.
        assertFalse(publishes.get(publishes.size() - 1).getAsJsonObject("content").get("video").getAsBoolean());
    }

    @Test
    public void aRemoteUsersVideoIsFittedIntoItsViewOrFillsIt() throws Exception {
        BJYRtcEngine engine = joinedEngine(6);
        TRTCCloud.sharedInstance(app).remoteUserEnters("7");
        engine.subscribe("7", true, true, 0);
        BJYRtcEngine.BJYVideoCanvas canvas = engine.createVideoCanvas(false);
        engine.play("7", canvas, 0);
        // The canvas's view is set asynchronously and stays null until play has set it up.
        ApiFixture.idleUntil(() -> canvas.getBRTCCanvas().getView() != null);
        ViewGroup view = (ViewGroup) canvas.getBRTCCanvas().getView();
        // Lays the container out at 1080x1920 so the child's size can be worked out from it.
        view.layout(0, 0, 1080, 1920);
        // Waits for exactly one child whose width is a computed positive size rather than a
        // match-parent or wrap-content value.
        ApiFixture.idleUntil(() -> view.getChildCount() == 1 && view.getChildAt(0).getLayoutParams().width > 0);

        // the first frame is 640x480: fitted whole into 1080x1920, centred
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getChildAt(0).getLayoutParams();
        assertTrue(view.getChildAt(0) instanceof SurfaceView);
        // Fitting 640x480 into 1080x1920: the width scale 1080/640 = 1.6875 gives a height of 480
        // x 1.6875 = 810, which fits under 1920, so width bounds the fit and centring splits the
        // 1110 px left over.
        assertEquals(Arrays.asList(1080, 810, Gravity.CENTER), Arrays.asList(params.width, params.height, params.gravity));

        // Fill mode stretches the child to match its parent both ways, and turning overlay on adds
        // no second child.
        canvas.setRenderMode(BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill);
        canvas.getBRTCCanvas().setOverlay(true);
        ApiFixture.idleUntil(() -> view.getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
        assertEquals(1, view.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void statisticsAreReportedOnePerStreamSentOrReceived() throws Exception {
        joinedEngine(6);
        // The count is taken after joining, so only this sample's statistics reports are read.
        int before = VloudDataChannel.sent().size();
        TRTCStatistics stats = localStats(15, 5, 8);
        stats.localArray.get(0).videoBitrate = 600;
        TRTCStatistics.TRTCRemoteStatistics remote = new TRTCStatistics.TRTCRemoteStatistics();
        remote.userId = "7";
        remote.frameRate = 15;
        remote.videoBitrate = 400;
        stats.remoteArray.add(remote);
        // One sample yields one push report for the local stream and then one pull report for
        // remote user 7.
        TRTCCloud.sharedInstance(app).reportStatistics(stats);

        List<JsonObject> reports = reportsSince(before);
        assertEquals(2, reports.size());
        JsonObject push = reports.get(0);
        // In the push report stream and user are both the local id 42, upLossRate is the sample's
        // upLoss of 5, and frame rate 15 gives video_stutter 0.
        assertEquals(Arrays.asList("stats", "push", "42", "42", "1001", 5, 0),
                Arrays.asList(push.get("type").getAsString(), push.get("flow").getAsString(), push.get("stream").getAsString(),
                        push.get("user").getAsString(), push.get("room").getAsString(), push.get("upLossRate").getAsInt(),
                        push.get("video_stutter").getAsInt()));
        assertEquals(600, push.getAsJsonObject("stats").getAsJsonObject("bitrate").getAsJsonObject("video").get("upload").getAsInt());
        JsonObject pull = reports.get(1);
        // In the pull report stream and remote are 7 while user stays the local 42; downLossRate 8
        // is the sample-wide downLoss, since the remote stream sets no loss of its own.
        assertEquals(Arrays.asList("pull", "7", "7", "42", 8),
                Arrays.asList(pull.get("flow").getAsString(), pull.get("stream").getAsString(), pull.get("remote").getAsString(),
                        pull.get("user").getAsString(), pull.get("downLossRate").getAsInt()));
        // The bitrate is filed under upload for a push and under download for a pull.
        assertEquals(400, pull.getAsJsonObject("stats").getAsJsonObject("bitrate").getAsJsonObject("video").get("download").getAsInt());
    }

    @Test
    public void aStreamStuttersWhenItsFrameRateDropsOrItLosesTooMuch() throws Exception {
        joinedEngine(6);
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        int before = VloudDataChannel.sent().size();
        // frame rates 2 and 3 without loss, then losses 29, 30 and 100 (not a measure: left out)
        cloud.reportStatistics(localStats(2, 0, 0));
        cloud.reportStatistics(localStats(3, 0, 0));
        cloud.reportStatistics(localStats(15, 29, 0));
        cloud.reportStatistics(localStats(15, 30, 0));
        cloud.reportStatistics(localStats(15, 100, 0));

        // Read per report: frame rate 2 stutters and 3 does not; loss 29 does not and 30 does;
        // loss 100 neither stutters nor counts, being reported as upLossRate 0.
        assertEquals(Arrays.asList(1, 0, 0, 1, 0), reportsSince(before).stream()
                .map(report -> report.get("video_stutter").getAsInt()).collect(Collectors.toList()));
        assertEquals(0, reportsSince(before).get(4).get("upLossRate").getAsInt());
    }

    @Test
    public void publishingGivesTrtcThePresetCoveringTheCameraAndTheAudioQualityOfItsBitrate() throws Exception {
        BJYRtcEngine engine = joinedEngine(6);
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        engine.publish(true, true);
        // audioQuality reads 0 until publishing has set it, which is what this wait watches for.
        ApiFixture.idleUntil(() -> cloud.audioQuality() != 0);

        // the first preset, 320x240 at 300 kbps; 48 kbps of audio is TRTC's default quality
        TRTCCloudDef.TRTCVideoEncParam encoder = cloud.videoEncoderParam();
        assertEquals(Arrays.asList(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE,
                300, 15), Arrays.asList(encoder.videoResolution, encoder.videoResolutionMode, encoder.videoBitrate, encoder.videoFps));
        assertEquals(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT, cloud.audioQuality());
    }
}
