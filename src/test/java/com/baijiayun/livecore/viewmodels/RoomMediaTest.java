package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.nj.baijiayun.ApiFixture;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.sdk.a_2;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * A teacher and a student in one room with the room's media on the engine stand-in: the teacher's
 * camera and mic published, the student playing them, the recorder's limits and retries.
 */
public class RoomMediaTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    /** The engine is one per process: the next test gets a new one. */
    @After
    public void releaseEngine() {
        teacher.quitRoom();
        student.quitRoom();
        a_2.a();
    }

    private void startClass() throws Exception {
        teacher.requestClassStart();
        ApiFixture.idleUntil(() -> teacher.isClassStarted() && student.isClassStarted());
    }

    /** Records a player's reports as "event mediaId". */
    private static LPPlayerListener recording(List<String> events) {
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
        recorder.setPreview(cameraView);
        recorder.publish();
        recorder.attachAVideo();
        assertTrue(recorder.isPublishing());
        assertTrue(recorder.isVideoAttached());
        assertTrue(recorder.isAudioAttached());
        assertEquals(List.of(true), cameraOn);
        assertNotNull(cameraView.getHolderView());

        ApiFixture.idleUntil(() -> !published.isEmpty());
        IMediaModel media = published.get(0);
        assertEquals(idOf(teacher), media.getUser().getUserId());
        assertTrue(media.isVideoOn() && media.isAudioOn());

        List<String> events = new ArrayList<>();
        student.getPlayer().addPlayerListener(recording(events));
        TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).remoteUserEnters(idOf(teacher));
        LPVideoView videoView = new LPVideoView(RuntimeEnvironment.getApplication());
        student.getPlayer().playVideo(media.getMediaId(), videoView);
        assertNotNull(videoView.getHolderView());
        student.getPlayer().playAVClose(media.getMediaId());
        String id = media.getMediaId();
        assertEquals(List.of("connected " + id, "video " + id, "ready " + id, "disconnected " + id, "closed " + id), events);
    }
}
