package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.GlobalVM;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Keeps whether the class has started: as the room server says on login, and from its word that
 * the class started, whoever started it. Keeps the study room's mode and time rank as the room
 * server last told them.
 */
public class LPGlobalViewModel extends LPBaseViewModel implements GlobalVM {
    private static final Type STATUS_LIST = new TypeToken<List<LPStudyUserStatus>>() {
    }.getType();
    private static final Type TUTOR_LIST = new TypeToken<List<LPStudyRoomTutorModel>>() {
    }.getType();

    private volatile boolean classStarted;
    private final BehaviorSubject<LPConstants.StudyRoomMode> studyRoomSwitch = BehaviorSubject.create();
    private final BehaviorSubject<List<LPStudyUserStatus>> studyTimeRank = BehaviorSubject.create();

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        LPRoomServer roomServer = sdkContext.getRoomServer();
        compositeDisposable.add(roomServer.getObservableOfLogin()
                .subscribe(login -> classStarted = login.started));
        compositeDisposable.add(roomServer.getObservableOfClassStart()
                .subscribe(classStart -> classStarted = true));
        compositeDisposable.add(roomServer.getObservableOfStudyRoomSwitch()
                .filter(message -> message.data.has("mode"))
                .map(message -> LPConstants.StudyRoomMode.valueOf(message.data.get("mode").getAsString()))
                .subscribe(studyRoomSwitch::onNext));
        compositeDisposable.add(LPGlobalViewModel.<LPStudyUserStatus>listOf(roomServer.getObservableOfStudyTimeRank(), STATUS_LIST)
                .subscribe(studyTimeRank::onNext));
    }

    /** The "list" of each message that has one. */
    private static <T> Observable<List<T>> listOf(Observable<LPJsonModel> messages, Type type) {
        return messages.filter(message -> message.data.has("list"))
                .map(message -> LPJsonUtils.gson.<List<T>>fromJson(message.data.get("list"), type));
    }

    @Override
    public boolean isClassStarted() {
        return classStarted;
    }

    @Override
    public BehaviorSubject<LPConstants.StudyRoomMode> getSubjectOfStudyRoomSwitch() {
        return studyRoomSwitch;
    }

    @Override
    public BehaviorSubject<List<LPStudyUserStatus>> getSubjectOfStudyTimeRankList() {
        return studyTimeRank;
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getSubjectOfStudyActiveUserStatus() {
        return listOf(getLPSDKContext().getRoomServer().getObservableOfStudyActiveUserStatus(), STATUS_LIST);
    }

    @Override
    public Observable<LPStudyRoomTutorAnswerModel> getSubjectOfTutorAnswer() {
        return getLPSDKContext().getRoomServer().getObservableOfStudyTutorAnswer()
                .map(message -> LPJsonUtils.parseJsonObject(message.data, LPStudyRoomTutorAnswerModel.class));
    }

    @Override
    public Observable<List<LPStudyRoomTutorModel>> getSubjectOfStudyRoomGroup() {
        return listOf(getLPSDKContext().getRoomServer().getObservableOfStudyRoomTutorGroup(), TUTOR_LIST);
    }
}
