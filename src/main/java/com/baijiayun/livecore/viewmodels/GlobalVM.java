package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room-wide state that every part of the room reads.
 */
public interface GlobalVM {
    boolean isClassStarted();

    /** The study room's mode, the latest first. */
    BehaviorSubject<LPConstants.StudyRoomMode> getSubjectOfStudyRoomSwitch();

    /** The study-time rank, the latest first. */
    BehaviorSubject<List<LPStudyUserStatus>> getSubjectOfStudyTimeRankList();

    Observable<List<LPStudyUserStatus>> getSubjectOfStudyActiveUserStatus();

    Observable<LPStudyRoomTutorAnswerModel> getSubjectOfTutorAnswer();

    /** The tutorings going on, each time the room server tells them all. */
    Observable<List<LPStudyRoomTutorModel>> getSubjectOfStudyRoomGroup();
}
