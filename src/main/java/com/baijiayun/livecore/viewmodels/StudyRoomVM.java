/*
 * Declares the study-room contract. Question-and-answer lists, notes, tutoring apply, start, end
 * and answer events, hang-ups, room-mode switches, active-user status, time rank and re-entry info
 * are published as Observables. Request methods cover tutoring, hang-up, time rank, active status
 * and mode switching. Several boolean checks report which study-room modes are enabled. The
 * instance runs between start and destroy.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomHangUp;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;

import io.reactivex.Observable;

import java.util.List;

public interface StudyRoomVM {
    /**
     * 获取实时房间内提问链表
     */
    Observable<List<LPStudyRoomQuestionModel>> getObservableOfQuestionAndAnswerList();

    /**
     * 提交提问
     */
    Observable<Boolean> getObservableOfSubmitQuestion(List<String> images, String question, List<String> tags);

    /**
     * 撤回提问
     */
    Observable<Boolean> getObservableOfRecallQuestion();


    /**
     * 获取自习室内已开始单答的学生
     */
    Observable<LPStudyRoomQuestionModel> getbservableOfQuestionNotAnswer();


    /**
     * 设置笔记权限
     */
    Observable<LPStudyRoomNote> getObservableOfStudyRoomNote();

    /**
     * 学生申请辅导后返回
     */
    Observable<LPStudyRoomTutorModel> getObservableOfStuTutorApply();

    /**
     * 教师在学生端课堂内获取申请栏
     */
    Observable<List<LPStudyRoomTutorModel>> getObservableOfStudyRoomTutorGroup();

    /**
     * 教师端状态设置（如开始辅导，结束辅导）
     */
    Observable<LPStudyRoomTutorModel> getObservableOfStudyRoomTutorStart();

    /**
     * Counterpart of getObservableOfStudyRoomTutorStart, also carrying LPStudyRoomTutorModel.
     */
    Observable<LPStudyRoomTutorModel> getObservableOfStudyRoomTutorEnd();

    /**
     * Emits Boolean values rather than a tutor model.
     */
    Observable<Boolean> getObservableOfTutorClose();

    Observable<LPStudyRoomTutorModel> getObservableOfTutorApplyResponse();

    Observable<LPStudyRoomTutorAnswerModel> getObservableOfTutorAnswer();

    /**
     * 切换房间模式,切换自习室或者桌课模式
     */
    Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch();

    /**
     * 获取特定活跃列表
     */
    Observable<List<LPStudyUserStatus>> getObservableOfActiveUserStatus();

    /**
     * 告诉后台请求当前的活跃学生列表
     */
    void requestActiveUserStatus();

    /**
     * 时薪列表
     */
    Observable<List<LPStudyUserStatus>> getObservableOfTimeRank();

    /**
     * 申请挂断与取消
     */
    Observable<LPStudyRoomHangUp> getObservableOfHangUp();

    /**
     * 重进时信息
     */
    Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo();

    /**
     * Direct list of the same element type, LPStudyUserStatus, that getObservableOfTimeRank
     * streams; requestTimeRank has no return value.
     */
    List<LPStudyUserStatus> getTimeRankList();

    boolean isStudyRoom();

    boolean isFromTutorOutside();

    LPConstants.StudyRoomMode getStudyRoomMode();

    /**
     * Takes a StudyRoomMode; getStudyRoomMode returns one and getObservableOfStudyRoomSwitch
     * streams them.
     */
    void switchStudyRoomMode(LPConstants.StudyRoomMode studyRoomMode);

    boolean enableTutorMode();

    boolean enableDiscussMode();

    boolean enableTutorOutside();

    boolean enableSingleTutor();

    void start();

    void destroy();

    List<LPStudyRoomTutorModel> getStudyRoomCurrentTutorGroup();

    void requestTutorGroup();

    void requestTutorEnd(String userId);

    void agreeTutorApply(String userId);

    void disagreeTutorApply(String userId);

    /**
     * Takes userId, an int type and an OnCountDownListener; cancelTutorApply takes the same
     * userId.
     */
    void requestTutorApply(String userId, int type, OnCountDownListener listener);

    void cancelTutorApply(String userId);

    void requestTimeRank();

    /**
     * Carries both an isOnLine flag and a userId; getObservableOfHangUp streams LPStudyRoomHangUp
     * values.
     */
    void requestHangUp(boolean isOnLine, String userId);
}
