/*
 * Mirrors room-wide state from the room server into fields and subjects that views can read or
 * watch. The constructor subscribes to each server stream once and adds each subscription to
 * compositeDisposable. Its handlers write volatile flags or push into subjects, and the getters
 * only read them. The BehaviorSubjects replay the latest study room mode and time rank to a late
 * subscriber, while screenStop, a PublishSubject, reaches only those already subscribed. The other
 * getters pass the room server's observables through or parse them on each call, so nothing of
 * theirs is held here.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.viewmodels.GlobalVM;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Keeps whether the class has started: as the room server says on login, and from its word that
 * the class started, whoever started it. Keeps the presenter, whether raising hands is forbidden,
 * and the study room's mode and time rank, as the room server last told them.
 */
public class LPGlobalViewModel extends LPBaseViewModel implements GlobalVM {
    /**
     * Anonymous TypeToken subclasses keep the full generic type past erasure so Gson can build a
     * typed List. Both are built once and shared by every listOf call.
     */
    private static final Type STATUS_LIST = new TypeToken<List<LPStudyUserStatus>>() {
    }.getType();
    private static final Type TUTOR_LIST = new TypeToken<List<LPStudyRoomTutorModel>>() {
    }.getType();

    /**
     * volatile because the room server's callbacks write these flags while any thread may read
     * them through the getters.
     */
    private volatile boolean classStarted;
    private volatile boolean forbidRaiseHand;
    private final LPKVOSubject<String> presenter = new LPKVOSubject<>("");
    private final PublishSubject<Boolean> screenStop = PublishSubject.create();
    private final BehaviorSubject<LPConstants.StudyRoomMode> studyRoomSwitch = BehaviorSubject.create();
    private final BehaviorSubject<List<LPStudyUserStatus>> studyTimeRank = BehaviorSubject.create();

    public LPGlobalViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        LPRoomServer roomServer = sdkContext.getRoomServer();
        // A login sets the flag from the server's word, so a later login can turn it back to
        // false; the class start message only ever sets it true.
        compositeDisposable.add(roomServer.getObservableOfLogin()
                .subscribe(login -> classStarted = login.started));
        compositeDisposable.add(roomServer.getObservableOfClassStart()
                .subscribe(classStart -> classStarted = true));
        // Messages without a "forbid" key are dropped and the last value stays; the flag starts
        // false.
        compositeDisposable.add(roomServer.getObservableOfRaiseHandForbid()
                .filter(message -> message.data.has("forbid"))
                .subscribe(message -> forbidRaiseHand = message.data.get("forbid").getAsBoolean()));
        // Each stop message becomes one true on screenStop; the message's content is not read.
        compositeDisposable.add(roomServer.getObservableOfThrowScreenStop()
                .subscribe(message -> screenStop.onNext(true)));
        // "mode" must be exactly the name of a StudyRoomMode constant, since valueOf throws on any
        // other string.
        compositeDisposable.add(roomServer.getObservableOfStudyRoomSwitch()
                .filter(message -> message.data.has("mode"))
                .map(message -> LPConstants.StudyRoomMode.valueOf(message.data.get("mode").getAsString()))
                .subscribe(studyRoomSwitch::onNext));
        // The rank goes into a BehaviorSubject so a screen that subscribes later still gets the
        // last list.
        compositeDisposable.add(LPGlobalViewModel.<LPStudyUserStatus>listOf(roomServer.getObservableOfStudyTimeRank(), STATUS_LIST)
                .subscribe(studyTimeRank::onNext));
    }

    /** The "list" of each message that has one. */
    private static <T> Observable<List<T>> listOf(Observable<LPJsonModel> messages, Type type) {
        // T only guides the compiler; the element types Gson builds come from type, so callers
        // pass the Type that matches T.
        return messages.filter(message -> message.data.has("list"))
                .map(message -> LPJsonUtils.gson.<List<T>>fromJson(message.data.get("list"), type));
    }

    @Override
    public boolean isClassStarted() {
        return classStarted;
    }

    @Override
    public LPKVOSubject<String> getSubjectObjectOfPresenter() {
        return presenter;
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return getLPSDKContext().getRoomServer().getObservableOfUserIn();
    }

    @Override
    public Observable<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return getLPSDKContext().getRoomServer().getObservableOfUserOut();
    }

    @Override
    public PublishSubject<Boolean> getObservableOfScreenStop() {
        return screenStop;
    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHand;
    }

    @Override
    public void sendSpeakInviteRes(int agree) {
        getLPSDKContext().getRoomServer().sendSpeakInviteRes(agree);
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
        // A new chain is built on each call; unlike the time rank, no last list is kept here for
        // late subscribers.
        return listOf(getLPSDKContext().getRoomServer().getObservableOfStudyActiveUserStatus(), STATUS_LIST);
    }

    @Override
    public Observable<LPStudyRoomTutorAnswerModel> getSubjectOfTutorAnswer() {
        // Each message's whole data object is parsed as one answer.
        return getLPSDKContext().getRoomServer().getObservableOfStudyTutorAnswer()
                .map(message -> LPJsonUtils.parseJsonObject(message.data, LPStudyRoomTutorAnswerModel.class));
    }

    @Override
    public Observable<List<LPStudyRoomTutorModel>> getSubjectOfStudyRoomGroup() {
        return listOf(getLPSDKContext().getRoomServer().getObservableOfStudyRoomTutorGroup(), TUTOR_LIST);
    }
}
