/*
 * Drives the study-room and survey view models of a teacher and a student through the room server
 * and API answers set with ApiFixture.put, subscribing synchronized lists to observables and
 * polling until events arrive. Every room is entered as a study room with tutoring enabled, and
 * the partner's quick-tutor flag decides whether a tutor apply is sent at all: entries default to
 * 1, while a room entered with 0 refuses the apply at once. Tutor answers drive a countdown
 * listener and the current tutor group on both sides, question calls are checked against the
 * requests the API server recorded, and the survey exchange uses a console socket that both posts
 * requests and reads what the student sends back.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPStudyRoomHangUp;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;


/**
 * A teacher and a student in one study room on the room-server stand-in: tutoring, hang-up, mode
 * switch, the question requests to the API stand-in, and a survey from the teacher's console.
 */
public class StudyRoomAndSurveyTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        // Default entries use quick tutoring 1, so applies in these tests are really sent and
        // counted down.
        return enter(number, role, 1);
    }

    /** Enters room 5 as a study room; quickTutor is the partner's self_study_teach_quickly. */
    private LiveRoom enter(String number, int role, int quickTutor) throws Exception {
        // Both fragments begin with a comma so that they extend existing JSON objects; the first
        // marks the room as a study room with tutoring enabled.
        return enter(roomServer, number, role,
                ",\"class_sub_type\":1,\"template_type\":\"default\",\"enable_self_study_tutor\":1",
                ",\"self_study_teach_quickly\":" + quickTutor);
    }

    @Test
    public void aStudentsTutorApplyIsAgreedStartedAndEndedForBoth() throws Exception {
        StudyRoomVM studentVM = student.getStudyRoomVM();
        StudyRoomVM teacherVM = teacher.getStudyRoomVM();
        List<LPStudyRoomTutorModel> applies = Collections.synchronizedList(new ArrayList<>());
        List<LPStudyRoomTutorModel> answers = Collections.synchronizedList(new ArrayList<>());
        List<LPStudyRoomTutorModel> ends = Collections.synchronizedList(new ArrayList<>());
        teacherVM.getObservableOfStuTutorApply().subscribe(applies::add);
        studentVM.getObservableOfTutorApplyResponse().subscribe(answers::add);
        studentVM.getObservableOfStudyRoomTutorEnd().subscribe(ends::add);
        List<Integer> ticks = Collections.synchronizedList(new ArrayList<>());

        // A 30-second limit keeps the apply from timing out while the teacher answers.
        studentVM.requestTutorApply(idOf(teacher), 30, countDown(ticks));
        ApiFixture.idleUntil(() -> !applies.isEmpty());
        assertEquals(idOf(student), applies.get(0).from);
        assertEquals(idOf(teacher), applies.get(0).to);

        teacherVM.agreeTutorApply(idOf(student));
        // The answer and the two tutor-group updates arrive separately, so the wait covers all
        // three before anything is asserted.
        ApiFixture.idleUntil(() -> !answers.isEmpty() && studentVM.getStudyRoomCurrentTutorGroup().size() == 1
                && teacherVM.getStudyRoomCurrentTutorGroup().size() == 1);
        assertTrue(answers.get(0).result);
        assertEquals(1, studentVM.getStudyRoomCurrentTutorGroup().size());
        int ticked = ticks.size();
        assertTrue(ticked >= 1 && !ticks.contains(-1));

        // Ending the tutoring empties both groups; the later 1.2-second sleep and idle must add no
        // tick, which shows that the countdown stopped with the answer and not only with the end.
        teacherVM.requestTutorEnd(idOf(student));
        ApiFixture.idleUntil(() -> !ends.isEmpty() && teacherVM.getStudyRoomCurrentTutorGroup().isEmpty());
        assertTrue(studentVM.getStudyRoomCurrentTutorGroup().isEmpty());
        assertTrue(teacherVM.getStudyRoomCurrentTutorGroup().isEmpty());
        Thread.sleep(1200);
        ApiFixture.idleUntil(() -> false);
        assertEquals("the countdown stops with the answer", ticked, ticks.size());
    }

    /** Ticks are recorded, a timeout as -1. */
    private static OnCountDownListener countDown(List<Integer> ticks) {
        // Unlike the speak-queue listener, this records whatever time value the study room passes,
        // which the timeout test shows as the whole steps 0 and 1.
        return new OnCountDownListener() {
            @Override
            public void onTimeCountDown(int time, int limitTime) {
                ticks.add(time);
            }

            @Override
            public void onTimeOut() {
                ticks.add(-1);
            }
        };
    }

    @Test
    public void anUnansweredApplyTimesOutAndIsWithdrawnAndOneWithoutQuickTutoringAtOnce() throws Exception {
        List<LPStudyRoomTutorModel> teacherAnswers = Collections.synchronizedList(new ArrayList<>());
        teacher.getStudyRoomVM().getObservableOfTutorApplyResponse().subscribe(teacherAnswers::add);
        List<Integer> ticks = Collections.synchronizedList(new ArrayList<>());

        // With a one-second limit the ticks are 0, then 1, then the timeout, and the teacher
        // receives a response from the student with result false, marking the withdrawn apply.
        student.getStudyRoomVM().requestTutorApply(idOf(teacher), 1, countDown(ticks));
        ApiFixture.idleUntil(() -> ticks.contains(-1) && !teacherAnswers.isEmpty());
        assertEquals(List.of(0, 1, -1), ticks);
        assertFalse(teacherAnswers.get(0).result);
        assertEquals(idOf(student), teacherAnswers.get(0).from);

        // s2 enters with quick tutoring 0, where the apply fails immediately: the list holds only
        // the timeout, recorded synchronously, with no tick.
        LiveRoom plain = enter("s2", 0, 0);
        List<Integer> plainTicks = new ArrayList<>();
        plain.getStudyRoomVM().requestTutorApply(idOf(teacher), 5, countDown(plainTicks));
        assertEquals(List.of(-1), plainTicks);
    }

    @Test
    public void onlyTheTeacherSwitchesTheModeAndAHangUpReachesTheRoom() throws Exception {
        List<LPError> errors = new ArrayList<>();
        student.setOnLiveRoomListener(errors::add);
        // A student's mode switch is refused with -13 and leaves the mode at None.
        student.getStudyRoomVM().switchStudyRoomMode(LPConstants.StudyRoomMode.Discuss);
        assertEquals(-13, errors.get(0).getCode());
        assertEquals(LPConstants.StudyRoomMode.None, student.getStudyRoomVM().getStudyRoomMode());

        // The teacher's switch travels through the room server, so the student's mode is polled
        // until it becomes Tutor.
        teacher.getStudyRoomVM().switchStudyRoomMode(LPConstants.StudyRoomMode.Tutor);
        ApiFixture.idleUntil(() -> student.getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor);
        assertEquals(LPConstants.StudyRoomMode.Tutor, student.getStudyRoomVM().getStudyRoomMode());

        List<LPStudyRoomHangUp> hangUps = Collections.synchronizedList(new ArrayList<>());
        teacher.getStudyRoomVM().getObservableOfHangUp().subscribe(hangUps::add);
        // The hang-up flag and reason reach the teacher together with the student's id.
        student.getStudyRoomVM().requestHangUp(true, "away");
        ApiFixture.await(() -> !hangUps.isEmpty());
        assertEquals(idOf(student), hangUps.get(0).userId);
        assertTrue(hangUps.get(0).hangUp);
        assertEquals("away", hangUps.get(0).reason);
    }

    @Test
    public void questionsGoToTheApiAndItsRefusalIsAnError() throws Exception {
        // The listed question is served with its answer, and the test checks that the answer
        // content is read out of the response.
        ApiFixture.put("live/study/question/list", "{\"code\":0,\"data\":[{\"question_content\":\"2+2?\","
                + "\"answer_content\":\"4\",\"answer_assistant_name\":\"王\"}]}");
        List<LPStudyRoomQuestionModel> list = student.getStudyRoomVM().getObservableOfQuestionAndAnswerList().blockingFirst();
        assertEquals("4", list.get(0).getAnswerContent());

        ApiFixture.put("live/study/question/submit", "{\"code\":0}");
        // A code of 0 makes the submit emit true, and the POST must carry the room, token and user
        // number together with the URL-encoded question, where 3+3? becomes 3%2B3%3F.
        assertTrue(student.getStudyRoomVM().getObservableOfSubmitQuestion(List.of("v1"), "3+3?", List.of()).blockingFirst());
        String posted = ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1);
        assertTrue(posted, posted.startsWith("POST /live/study/question/submit "));
        for (String param : new String[]{"room_id=5", "token=tk", "user_number=s1", "question=3%2B3%3F"}) {
            assertTrue(posted, posted.contains(param));
        }

        // A nonzero code fails the observable with the response's msg as the error message;
        // test().await() collects that error instead of throwing it.
        ApiFixture.put("live/study/question/recall", "{\"code\":4001,\"msg\":\"已回答\"}");
        Throwable refused = student.getStudyRoomVM().getObservableOfRecallQuestion().test().await().errors().get(0);
        assertEquals("已回答", refused.getMessage());
    }

    @Test
    public void aSurveyFromTheConsoleReachesTheStudentWhoseAnswerGoesBack() throws Exception {
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        SurveyVM survey = student.getSurveyVM();
        List<ISurveyReceiveModel> received = Collections.synchronizedList(new ArrayList<>());
        List<Object> closes = Collections.synchronizedList(new ArrayList<>());
        survey.getObservableOfSurveyReceive().subscribe(received::add);
        survey.getObservableOfSurveyClose().subscribe(closes::add);

        // The console posts survey_receive_req, which reaches the student as a receive model
        // carrying the given survey id.
        console.socket.send("{\"message_type\":\"survey_receive_req\",\"survey_id\":\"sv1\",\"questions\":[\"A or B?\"]}");
        ApiFixture.await(() -> !received.isEmpty());
        assertEquals("sv1", ((LPResRoomSurveyReceiveModel) received.get(0)).surveyId);

        // first returns the first survey_answer message the console sees, whose JSON must hold the
        // question id, the chosen options and the spend time.
        survey.sendAnswer(1, "q1", "v1", List.of("A"), 12);
        String answer = console.first("survey_answer");
        assertTrue(answer, answer.contains("\"question_id\":\"q1\"") && answer.contains("\"options\":[\"A\"]")
                && answer.contains("\"spend_time\":12"));

        // the answers come on one stream, which the first request hands out: the answer to that
        // request may come before it is listened to, the answer to the next one can't
        List<Object> previous = Collections.synchronizedList(new ArrayList<>());
        survey.requestPreviousSurvey("sv0").subscribe(previous::add);
        // The return of the second call is dropped; its answer still arrives on the stream
        // subscribed just above.
        survey.requestPreviousSurvey("sv0");
        ApiFixture.await(() -> !previous.isEmpty());
        assertEquals("sv0", ((LPResRoomPreviousSurveyModel) previous.get(0)).surveyId);

        // Closing from the console must yield exactly one close event.
        console.socket.send("{\"message_type\":\"survey_close_req\"}");
        ApiFixture.await(() -> !closes.isEmpty());
        assertEquals(1, closes.size());
        console.socket.close(1000, null);
    }
}
