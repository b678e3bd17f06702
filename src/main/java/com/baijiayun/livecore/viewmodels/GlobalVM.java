/*
 * Room-wide state that every module reads: class status, the presenter, users entering and
 * leaving, speaking permissions, and the study-room streams. The BehaviorSubject getters hand a
 * new subscriber the latest value at once, then later changes. The PublishSubject getter delivers
 * only what happens after subscribing. Callers react to the streams rather than poll, except for
 * the two boolean getters, which read the state at the moment of the call.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.utils.LPKVOSubject;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The room-wide state that every part of the room reads.
 */
public interface GlobalVM {
    boolean isClassStarted();

    /** The presenter's user id; empty when there is none. */
    LPKVOSubject<String> getSubjectObjectOfPresenter();

    Observable<LPResRoomUserInModel> getPublishSubjectUserIn();

    Observable<LPResRoomUserOutModel> getPublishSubjectUserOut();

    /** True when the device standing in for a camera must stop. */
    PublishSubject<Boolean> getObservableOfScreenStop();

    /** Whether the teacher has forbidden raising hands. */
    boolean getForbidRaiseHandStatus();

    /** Answers an invitation to speak: 1 agrees, 0 refuses. */
    void sendSpeakInviteRes(int agree);

    /** The study room's mode, the latest first. */
    BehaviorSubject<LPConstants.StudyRoomMode> getSubjectOfStudyRoomSwitch();

    /** The study-time rank, the latest first. */
    BehaviorSubject<List<LPStudyUserStatus>> getSubjectOfStudyTimeRankList();

    Observable<List<LPStudyUserStatus>> getSubjectOfStudyActiveUserStatus();

    Observable<LPStudyRoomTutorAnswerModel> getSubjectOfTutorAnswer();

    /** The tutorings going on, each time the room server tells them all. */
    Observable<List<LPStudyRoomTutorModel>> getSubjectOfStudyRoomGroup();
}
