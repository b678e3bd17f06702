/*
 * Drives the inherited teacher and student rooms through SpeakQueueVM and checks what each side
 * observes after the other acts. Each test subscribes synchronized lists to the view model's
 * observables, triggers a request on one side, then polls with ApiFixture.idleUntil until the
 * expected event has arrived, because answers come back asynchronously over the room server. The
 * raise-hand timeout and the presenter permission are put into the entry data, so a long default
 * timeout keeps answered hands from expiring while a one-second room lets a timeout run to
 * completion. Console sockets post room-server messages directly, and each test that opens one
 * closes it at the end.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;


/**
 * A teacher and a student in one room on the room-server stand-in: raising a hand and its answer,
 * its timeout and its ban, remote control, the phone-as-camera address, drawing authorisation,
 * mirroring and the presenter.
 */
public class SpeakQueueTest extends LiveRooms {
    /**
     * Every entry through the two-argument form gets a 10-second raise-hand timeout, long enough
     * that the hand answered in the first test never reaches onTimeOut.
     */
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(number, role, 10);
    }

    /** Enters with the given raise-hand timeout in seconds. */
    private LiveRoom enter(String number, int role, int raiseHandTimeout) throws Exception {
        // The trailing fragment begins with a comma so that it extends the entry's existing JSON
        // fields, and can_change_presenter is 1 in every room these tests enter.
        return enter(roomServer, number, role, "",
                ",\"live_raise_hand_timeout\":" + raiseHandTimeout + ",\"can_change_presenter\":1");
    }

    /** Ticks are recorded in ms, a timeout as -1. */
    private static OnSpeakApplyCountDownListener countDown(List<Integer> ticks) {
        // The listener only appends into the caller's list and ignores the timeOut argument;
        // callers pass a synchronized list wherever the countdown may tick on another thread.
        return new OnSpeakApplyCountDownListener() {
            @Override
            public void onTimeCountDown(int counter, int timeOut) {
                ticks.add(counter);
            }

            @Override
            public void onTimeOut() {
                ticks.add(-1);
            }
        };
    }

    @Test
    public void aStudentsRaisedHandReachesTheTeacherAndTheAnswerTheStudent() throws Exception {
        SpeakQueueVM teacherVM = teacher.getSpeakQueueVM();
        SpeakQueueVM studentVM = student.getSpeakQueueVM();
        List<IMediaModel> applies = Collections.synchronizedList(new ArrayList<>());
        List<IMediaControlModel> answers = Collections.synchronizedList(new ArrayList<>());
        teacherVM.getObservableOfSpeakApply().subscribe(applies::add);
        studentVM.getObservableOfSpeakResponse().subscribe(answers::add);
        List<Integer> ticks = Collections.synchronizedList(new ArrayList<>());

        // The apply is sent with a listener so that the countdown starts now and can be checked
        // later to have stopped.
        studentVM.requestSpeakApply(countDown(ticks));
        // The apply travels through the room server, so the test waits for it on the teacher's
        // observable instead of asserting at once.
        ApiFixture.idleUntil(() -> !applies.isEmpty());
        assertEquals("s1", applies.get(0).getUser().getNumber());
        assertEquals(1, teacherVM.getApplyList().size());

        teacherVM.agreeSpeakApply(idOf(student));
        ApiFixture.idleUntil(() -> !answers.isEmpty());
        LPResRoomMediaControlModel answer = (LPResRoomMediaControlModel) answers.get(0);
        assertEquals(idOf(student), answer.getUser().getUserId());
        // An agreed apply reaches the student with speak_state 0, unlike the 1 that the next two
        // tests see for a withdrawn hand.
        assertEquals(0, answer.speak_state);
        // The teacher's apply list empties asynchronously after the answer, so the test waits for
        // that before asserting.
        ApiFixture.idleUntil(() -> teacherVM.getApplyList().isEmpty());
        assertTrue(teacherVM.getApplyList().isEmpty());
        // The tick count is taken once the answer is in; after a further 300 ms and a full idle it
        // must be unchanged, because any new tick would mean the countdown kept running after the
        // answer.
        int ticked = ticks.size();
        Thread.sleep(300);
        // A condition that is never true keeps idleUntil running pending work until it stops
        // waiting, which drains whatever queued up during the sleep.
        ApiFixture.idleUntil(() -> false);
        assertEquals("the countdown stops with the answer", ticked, ticks.size());
        assertFalse(ticks.contains(-1));
    }

    @Test
    public void anUnansweredHandIsWithdrawnAtTheTimeoutAndABannedOneAtOnce() throws Exception {
        // A second student enters with a one-second timeout, so this hand expires while the
        // default rooms are left untouched.
        LiveRoom quick = enter("s2", 0, 1);
        List<IMediaControlModel> answers = Collections.synchronizedList(new ArrayList<>());
        teacher.getSpeakQueueVM().getObservableOfSpeakResponse().subscribe(answers::add);
        List<Integer> ticks = Collections.synchronizedList(new ArrayList<>());

        quick.getSpeakQueueVM().requestSpeakApply(countDown(ticks));
        ApiFixture.idleUntil(() -> ticks.contains(-1) && !answers.isEmpty());
        // With a one-second timeout the listener records eleven entries: ten ticks, of which index
        // 9 is 900, followed by the -1 that onTimeOut adds at index 10.
        assertEquals(11, ticks.size());
        assertEquals(Integer.valueOf(900), ticks.get(9));
        assertEquals(Integer.valueOf(-1), ticks.get(10));
        // The timeout also withdraws the hand on the teacher's side, where it arrives as a
        // response with speak_state 1 naming s2.
        assertEquals(1, ((LPResRoomMediaControlModel) answers.get(0)).speak_state);
        assertEquals("s2", answers.get(0).getUser().getNumber());

        // The console posts the ban directly, and first waits for the raise_hand_forbid broadcast
        // so that the ban is in place before the student asks.
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        console.socket.send("{\"message_type\":\"raise_hand_forbid_req\",\"forbid\":true}");
        console.first("raise_hand_forbid");
        List<LPError> errors = new ArrayList<>();
        // The room listener is attached only after the ban, so errors.get(0) is the refusal of the
        // next apply.
        student.setOnLiveRoomListener(errors::add);
        ApiFixture.idleUntil(() -> false);
        List<Integer> banned = new ArrayList<>();
        // A banned apply is refused synchronously: the listener receives onTimeOut at once with no
        // ticks, and the room listener receives error -22, all before the assertions run.
        student.getSpeakQueueVM().requestSpeakApply(countDown(banned));
        assertEquals(List.of(-1), banned);
        assertEquals(-22, errors.get(0).getCode());
        // 1000 is the WebSocket normal-closure code.
        console.socket.close(1000, null);
    }

    @Test
    public void aRemoteAudioOnWithdrawsTheRaisedHandAndNoIdIsNoControl() throws Exception {
        List<IMediaControlModel> answers = Collections.synchronizedList(new ArrayList<>());
        teacher.getSpeakQueueVM().getObservableOfSpeakResponse().subscribe(answers::add);
        // The raised hand is what the remote control withdraws next; its countdown is not
        // inspected here.
        student.getSpeakQueueVM().requestSpeakApply(countDown(new ArrayList<>()));

        // An empty user id is refused with false.
        assertFalse(teacher.getSpeakQueueVM().controlRemoteUser("", true, true));
        // A control call naming the student returns true and withdraws the raised hand, which the
        // teacher sees as a speak_state 1 response for the student.
        assertTrue(teacher.getSpeakQueueVM().controlRemoteUser(idOf(student), false, true));
        ApiFixture.idleUntil(() -> !answers.isEmpty());
        assertEquals(1, ((LPResRoomMediaControlModel) answers.get(0)).speak_state);
        assertEquals(idOf(student), answers.get(0).getUser().getUserId());

        List<LPError> errors = new ArrayList<>();
        teacher.setOnLiveRoomListener(errors::add);
        // Once the student reports its media as Unavailable and the teacher's copy of that user
        // has an audioState, the same call is refused with false and error -55, whose message
        // carries the user's name Ns1.
        student.getOnlineUserVM().updateMediaState(null, LPConstants.MediaState.Unavailable);
        ApiFixture.await(() -> ((LPUserModel) teacher.getOnlineUserVM().getUserById(idOf(student))).audioState != null);
        assertFalse(teacher.getSpeakQueueVM().controlRemoteUser(idOf(student), false, true));
        assertEquals(-55, errors.get(0).getCode());
        assertEquals("Ns1的摄像头或麦克风不可用", errors.get(0).getMessage());
    }

    @Test
    public void thePhoneAsCameraAddressNamesTheUserItServesAndTheRoomLearnsIt() throws Exception {
        // The API answer is set so that the returned url carries user_number=s1; the room then
        // records that number as the student's replaceUserNumber on the teacher's side.
        ApiFixture.put("live/room/as_camera_url", "{\"code\":0,\"data\":{\"url\":\"https://cam.example/c?user_number=s1\"}}");
        assertEquals("https://cam.example/c?user_number=s1", student.getSpeakQueueVM().getObservableOfAsCameraUrl(1).blockingFirst());
        ApiFixture.await(() -> "s1".equals(((LPUserModel) teacher.getOnlineUserVM().getUserById(idOf(student))).replaceUserNumber));
        assertEquals("s1", ((LPUserModel) teacher.getOnlineUserVM().getUserById(idOf(student))).replaceUserNumber);
        // The last request the API server recorded is the one that fetched the url, and it must
        // carry the os value passed in, the user's number and role 0.
        String posted = ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1);
        assertTrue(posted, posted.contains("os=1") && posted.contains("user_number=s1") && posted.contains("user_role=0"));
    }

    @Test
    public void theTeacherGrantsAndTakesDrawingAndOthersMayNot() throws Exception {
        List<Boolean> auth = Collections.synchronizedList(new ArrayList<>());
        student.getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth().subscribe(auth::add);

        // A null return means the grant was accepted, and it reaches the student through the
        // drawing-auth subject.
        assertNull(teacher.getSpeakQueueVM().requestStudentDrawingAuthChange(true, "s1"));
        ApiFixture.idleUntil(() -> auth.size() == 1);
        assertEquals(List.of(true), auth);
        assertTrue(student.getSpeakQueueVM().getDrawingAuth());
        // Granting again what is already granted gives -29, and any request from a student gives
        // -28; neither reaches the student, because auth later holds exactly true and false.
        assertEquals(-29, teacher.getSpeakQueueVM().requestStudentDrawingAuthChange(true, "s1").getCode());
        assertEquals(-28, student.getSpeakQueueVM().requestStudentDrawingAuthChange(false, "s1").getCode());

        assertNull(teacher.getSpeakQueueVM().requestStudentDrawingAuthChange(false, "s1"));
        ApiFixture.idleUntil(() -> auth.size() == 2);
        assertEquals(List.of(true, false), auth);
        assertFalse(student.getSpeakQueueVM().getDrawingAuth());
    }

    @Test
    public void theTeacherMirrorsOneStudentOrAllAndSwitchesThePresenter() throws Exception {
        List<BJYRtcCommon.VideoMirrorMode> modes = Collections.synchronizedList(new ArrayList<>());
        student.getSpeakQueueVM().getObservableOfMySelfMirrorMode().subscribe(modes::add);
        List<LPError> errors = new ArrayList<>();
        student.setOnLiveRoomListener(errors::add);
        // A student may not switch mirroring for everyone, and the refusal is reported at once as
        // -13.
        student.getSpeakQueueVM().requestMirrorModeAllSwitch(true, true);
        assertEquals(-13, errors.get(0).getCode());

        // Mirroring s1 alone reaches the student as HORIZONTAL_MIRROR and is recorded in the
        // teacher's horizontal set.
        teacher.getSpeakQueueVM().requestMirrorModeSwitch("s1", null, true, false);
        ApiFixture.idleUntil(() -> !modes.isEmpty());
        assertEquals(BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR, modes.get(0));
        ApiFixture.idleUntil(() -> teacher.getSpeakQueueVM().getHorizontalMirrorModeSet().contains("s1"));
        assertTrue(teacher.getSpeakQueueVM().getHorizontalMirrorModeSet().contains("s1"));

        // The all-users switch with false and true moves s1 out of the horizontal set and into the
        // vertical one, as the student's own sets show.
        teacher.getSpeakQueueVM().requestMirrorModeAllSwitch(false, true);
        ApiFixture.idleUntil(() -> modes.size() == 2);
        assertEquals(BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR, modes.get(1));
        assertTrue(student.getSpeakQueueVM().getHorizontalMirrorModeSet().isEmpty());
        assertTrue(student.getSpeakQueueVM().getVerticalMirrorModeSet().contains("s1"));

        List<String> presenters = Collections.synchronizedList(new ArrayList<>());
        student.getSpeakQueueVM().getObservableOfPresenterChange().subscribe(presenters::add);
        // The student's own request is ignored: presenters ends with exactly one entry, the one
        // from the teacher's switch.
        student.getSpeakQueueVM().requestSwitchPresenter(idOf(student));
        teacher.getSpeakQueueVM().requestSwitchPresenter(idOf(student));
        ApiFixture.idleUntil(() -> !presenters.isEmpty());
        assertEquals(List.of(idOf(student)), presenters);
        ApiFixture.idleUntil(() -> idOf(student).equals(teacher.getSpeakQueueVM().getPresenter()));
        assertEquals(idOf(student), teacher.getSpeakQueueVM().getPresenter());
    }

    @Test
    public void aUserLeavingTakesAllTheirStreamsOutOfThePlayer() throws Exception {
        String id = idOf(student);
        // The player's map is filled directly with two entries for the student, keyed by the user
        // id and by id_1, both bound to the teacher's copy of that user.
        java.util.Map<String, LPMediaModel> playing = teacher.getPlayer().getChmUserMediaModel();
        for (String mediaId : List.of(id, id + "_1")) {
            LPMediaModel media = new LPMediaModel();
            media.user = (LPUserModel) teacher.getOnlineUserVM().getUserById(id);
            media.mediaId = mediaId;
            playing.put(mediaId, media);
        }
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        // A user_out_req from the console makes the room server broadcast user_out, after which
        // both entries must leave the map, not only the one keyed by the bare id.
        console.socket.send("{\"message_type\":\"user_out_req\",\"user_id\":\"" + id + "\"}");
        console.first("user_out");
        ApiFixture.idleUntil(() -> playing.isEmpty());
        assertTrue("the main and the extra stream are both closed", playing.isEmpty());
        console.socket.close(1000, null);
    }
}
