/*
 * Tests publishing and playback on the engine, together with the teacher's orders over the speak
 * queue. Rooms here enter as class type 2, with support_720p false and live_default_definition 3,
 * and publishing works only after startClass. Engine events are driven through
 * TRTCCloud.sharedInstance hooks such as remoteUserEnters and reportStatistics. The BRTCEngine
 * instance is shared by the whole process, so every test ends by releasing it and quitting both
 * rooms.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.nj.baijiayun.ApiFixture;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.sdk.BRTCEngine;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A teacher and a student in one large-class room (no 720p) with the room's media on the engine
 * stand-in: the teacher's camera and mic published, the student playing them, the recorder's
 * limits, and the teacher's orders to the student's camera and mic.
 */
public class RoomMediaTest extends LiveRooms {
    /**
     * Both strings start with a comma because they add members to the existing class_data and
     * partner_config objects.
     */
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, ",\"type\":2", ",\"support_720p\":false,\"live_default_definition\":3");
    }

    /** The engine is one per process: the next test gets a new one. */
    @After
    public void releaseEngine() {
        // The first test has already quit the teacher, so for that test quitRoom runs here a
        // second time on the same room.
        BRTCEngine.releaseInstance();
        teacher.quitRoom();
        student.quitRoom();
    }

    private void startClass() throws Exception {
        // Both rooms must see the class as started, because publish is refused before then, as the
        // -53 check shows.
        teacher.requestClassStart();
        ApiFixture.idleUntil(() -> teacher.isClassStarted() && student.isClassStarted());
    }

    /** Records a player's reports as "event mediaId". */
    private static LPPlayerListener recording(List<String> events) {
        // Each callback appends one string, so a whole sequence of events can be compared in one
        // assertion.
        return new LPPlayerListener() {
            @Override
            public void onReadyToPlay(String mediaId) {
                events.add("ready " + mediaId);
            }

            @Override
            public void onStreamConnectionChange(String mediaId, boolean connected) {
                events.add((connected ? "connected " : "disconnected ") + mediaId);
            }

            @Override
            public void onPlayVideoSuccess(String mediaId) {
                events.add("video " + mediaId);
            }

            @Override
            public void onPlayAudioSuccess(String mediaId) {
                events.add("audio " + mediaId);
            }

            @Override
            public void onPlayClose(String mediaId) {
                events.add("closed " + mediaId);
            }
        };
    }

    @Test
    public void aTeacherPublishesCameraAndMicAndTheStudentPlaysThem() throws Exception {
        startClass();
        List<IMediaModel> published = Collections.synchronizedList(new ArrayList<>());
        student.getSpeakQueueVM().getObservableOfMediaPublish().subscribe(published::add);
        LPRecorder recorder = teacher.getRecorder();
        List<Boolean> cameraOn = new ArrayList<>();
        recorder.getObservableOfCameraOn().subscribe(cameraOn::add);

        LPCameraView cameraView = new LPCameraView(RuntimeEnvironment.getApplication());
        // After setPreview, publish and attachAVideo, the recorder reports publishing with both
        // video and audio attached. The camera-on observable fires once, with true, and the view
        // gets its holder.
        recorder.setPreview(cameraView);
        recorder.publish();
        recorder.attachAVideo();
        assertTrue(recorder.isPublishing());
        assertTrue(recorder.isVideoAttached());
        assertTrue(recorder.isAudioAttached());
        assertEquals(List.of(true), cameraOn);
        assertNotNull(cameraView.getHolderView());

        // The student learns of the stream through its media-publish observable. The stream
        // belongs to the teacher, with both video and audio on.
        ApiFixture.idleUntil(() -> !published.isEmpty());
        IMediaModel media = published.get(0);
        assertEquals(idOf(teacher), media.getUser().getUserId());
        assertTrue(media.isVideoOn() && media.isAudioOn());

        List<String> events = new ArrayList<>();
        student.getPlayer().addPlayerListener(recording(events));
        // The engine is told that the teacher's stream has entered before playVideo runs. Playing
        // and then closing it must produce, in order: connected, video, ready, disconnected and
        // closed.
        TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).remoteUserEnters(idOf(teacher));
        LPVideoView videoView = new LPVideoView(RuntimeEnvironment.getApplication());
        student.getPlayer().playVideo(media.getMediaId(), videoView);
        assertNotNull(videoView.getHolderView());
        student.getPlayer().playAVClose(media.getMediaId());
        String id = media.getMediaId();
        assertEquals(List.of("connected " + id, "video " + id, "ready " + id, "disconnected " + id, "closed " + id), events);

        // Stopping makes a second publish event reach the student, this time with video and audio
        // both off.
        recorder.stopPublishing();
        assertFalse(recorder.isPublishing());
        ApiFixture.idleUntil(() -> published.size() == 2);
        assertFalse(published.get(1).isVideoOn() || published.get(1).isAudioOn());
        // Quitting releases the camera view, after which getCameraView returns null.
        teacher.quitRoom();
        assertNull("released", recorder.getCameraView());
    }

    @Test
    public void theRecorderPublishesOnlyInClassAndKeepsToEachRoomsResolutions() throws Exception {
        LPRecorder recorder = teacher.getRecorder();
        List<LPError> errors = new ArrayList<>();
        teacher.setOnLiveRoomListener(errors::add);
        // Before the class starts, publish reports -53 to the listener and does not start
        // publishing.
        recorder.publish();
        assertEquals(-53, errors.get(0).getCode());
        assertFalse(recorder.isPublishing());
        // With 720p off, the recorder starts at HIGH, and HIGH is also its cap.
        assertEquals("the teacher's 720p default without 720p", LPConstants.LPResolutionType.HIGH, recorder.getVideoDefinition());
        assertEquals(LPConstants.LPResolutionType.HIGH, recorder.getMaxVideoDefinition());

        startClass();
        // Asking for more than the cap returns -38 and leaves HIGH, whose height is 480. Asking
        // for 360 returns null and gives 640 by 360.
        assertEquals(-38, recorder.setCaptureVideoDefinition(LPConstants.LPResolutionType._1080).getCode());
        assertEquals(LPConstants.LPResolutionType.HIGH, recorder.getVideoDefinition());
        assertEquals(480, recorder.getResolution().height);
        assertNull(recorder.setCaptureVideoDefinition(LPConstants.LPResolutionType._360));
        assertEquals(LPConstants.LPResolutionType._360, recorder.getVideoDefinition());
        assertEquals(640, recorder.getResolution().width);
        assertEquals(360, recorder.getResolution().height);

        // A second teacher enters a type 4 room whose partner sets small_course_resolution to 2560
        // by 1440. Its recorder starts at LOW, and its cap follows that height, held to 1080, so
        // asking for _1080 succeeds.
        LiveRoom smallGroup = enter(roomServer, "t2", 1, ",\"type\":4",
                ",\"support_720p\":false,\"small_course_resolution\":{\"width\":2560,\"height\":1440}");
        LPRecorder smallGroupRecorder = smallGroup.getRecorder();
        assertEquals(LPConstants.LPResolutionType.LOW, smallGroupRecorder.getVideoDefinition());
        assertEquals("the partner's height, up to 1080", LPConstants.LPResolutionType._1080, smallGroupRecorder.getMaxVideoDefinition());
        assertNull(smallGroupRecorder.setCaptureVideoDefinition(LPConstants.LPResolutionType._1080));
        assertEquals(LPConstants.LPResolutionType._1080, smallGroupRecorder.getVideoDefinition());
        smallGroup.quitRoom();
    }

    @Test
    public void aRoomJudgesItsSentStreamFrozenByThePartnersBlockConfig() throws Exception {
        // a window of two samples, not the engine's six
        LiveRoom room = enter(roomServer, "t2", 1, ",\"type\":2", ",\"media_block_config\":[{\"webrtcType\":2,\"streamType\":1,"
                + "\"videoLossRate\":20,\"audioLossRate\":30,\"pubFps\":5,\"subFps\":5,\"win\":2}]");
        // startClass is run by the suite's teacher, and the extra room then waits for the class
        // start to reach it.
        startClass();
        ApiFixture.idleUntil(room::isClassStarted);
        room.getRecorder().publish();
        ApiFixture.idleUntil(() -> room.getRecorder().isPublishing());
        // Two reports of 40 uplink loss exceed the 20 video and 30 audio limits and fill the
        // window of two. The manager then logs a publish freeze, which the test reads back from
        // Robolectric's log for that tag.
        for (int i = 0; i < 2; i++) {
            TRTCStatistics stats = new TRTCStatistics();
            stats.upLoss = 40;
            stats.localArray.add(new TRTCStatistics.TRTCLocalStatistics());
            TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).reportStatistics(stats);
        }
        assertTrue(ShadowLog.getLogsForTag("LPAVManagerImpl").stream().anyMatch(log -> log.msg.equals("publish freeze BRTCAdapter up")));
        room.quitRoom();
    }

    @Test
    public void theTeacherOpensAndClosesAStudentsMediaAndTheStudentHearsARefusal() throws Exception {
        startClass();
        List<IMediaControlModel> orders = Collections.synchronizedList(new ArrayList<>());
        List<IMediaControlModel> refusals = Collections.synchronizedList(new ArrayList<>());
        List<IMediaControlModel> teacherOrders = Collections.synchronizedList(new ArrayList<>());
        student.getSpeakQueueVM().getObservableOfMediaControl().subscribe(orders::add);
        student.getSpeakQueueVM().getObservableOfMediaControlDeny().subscribe(refusals::add);
        teacher.getSpeakQueueVM().getObservableOfMediaControl().subscribe(teacherOrders::add);
        Console console = new Console(roomServer);

        // The call returns true once the order is sent. The student receives it with both video
        // and audio on, the console sees a media_remote_control_res saying the same, and the
        // teacher's own observable stays empty.
        assertTrue(teacher.getSpeakQueueVM().controlRemoteUser(idOf(student), true, true));
        ApiFixture.idleUntil(() -> !orders.isEmpty());
        LPResRoomMediaControlModel open = (LPResRoomMediaControlModel) orders.get(0);
        assertTrue(open.isVideoOn() && open.isAudioOn());
        String told = console.first("media_remote_control_res");
        assertTrue(told, told.contains("\"audio_on\":true") && told.contains("\"video_on\":true"));
        assertTrue("the order is the student's only", teacherOrders.isEmpty());

        // Publishing and attaching audio is what puts the student into the teacher's speak queue.
        student.getRecorder().publish();
        student.getRecorder().attachAudio();
        SpeakQueueVM speakQueue = teacher.getSpeakQueueVM();
        ApiFixture.idleUntil(() -> !speakQueue.getSpeakQueueList().isEmpty());
        assertEquals(idOf(student), speakQueue.getSpeakQueueList().get(0).getUser().getUserId());
        List<List<IMediaModel>> snapshots = Collections.synchronizedList(new ArrayList<>());
        speakQueue.getObservableOfActiveUsers().subscribe(snapshots::add);
        // Asking for the active users emits a snapshot, and the queue still has the student first
        // afterwards.
        speakQueue.requestActiveUsers();
        ApiFixture.idleUntil(() -> !snapshots.isEmpty());
        assertEquals("the room's speakers, again when asked", idOf(student), speakQueue.getSpeakQueueList().get(0).getUser().getUserId());
        // closeOtherSpeak sends the student a second order, with speak_state 1 and video and audio
        // both off.
        speakQueue.closeOtherSpeak(idOf(student));
        ApiFixture.idleUntil(() -> orders.size() == 2);
        LPResRoomMediaControlModel close = (LPResRoomMediaControlModel) orders.get(1);
        assertEquals(1, close.speak_state);
        assertFalse(close.isVideoOn() || close.isAudioOn());

        // The console sends a deny request naming the student, which must reach the student's deny
        // observable. 1000 is the WebSocket normal-closure code.
        console.socket.send("{\"message_type\":\"media_remote_control_deny_req\",\"user\":{\"userId\":\"" + idOf(student) + "\"}}");
        ApiFixture.idleUntil(() -> !refusals.isEmpty());
        assertEquals(idOf(student), refusals.get(0).getUser().getUserId());
        console.socket.close(1000, null);
    }

    @Test
    public void aMirrorOrderMirrorsTheStudentsSentVideo() throws Exception {
        teacher.getSpeakQueueVM().requestMirrorModeSwitch("s1", null, true, false);
        // After the mirror order for "s1", the student's encoder switches to horizontal mirroring,
        // while the teacher's stays at AUTO_MIRROR.
        ApiFixture.idleUntil(() -> student.getRecorder().getEncodeVideoMirrorMode() == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR);
        assertEquals(BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR, student.getRecorder().getEncodeVideoMirrorMode());
        assertEquals(BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR, teacher.getRecorder().getEncodeVideoMirrorMode());
    }
}
