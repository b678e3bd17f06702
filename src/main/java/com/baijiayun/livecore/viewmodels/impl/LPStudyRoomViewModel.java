/*
 * Exposes study-room features for a live room: flags read from room info and partner config,
 * streams of server and global events gated by those flags, and requests sent to the room and web
 * servers. One-on-one tutoring is tracked locally. Apply events add both parties' ids to a shared
 * set, and apply results remove them. Start, end and group events keep a list of current tutor
 * pairs, and each change is re-emitted on this view model's own subjects. A student's apply starts
 * a one-second countdown that cancels the apply when the limit is reached.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomHangUp;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyRoomQuestionModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LPStudyRoomViewModel extends LPBaseViewModel implements StudyRoomVM {

    /**
     * Tutor pairs currently in session, filled by group snapshots and by tutor start and end
     * events. It is handed out directly by getStudyRoomCurrentTutorGroup, so callers see later
     * changes.
     */
    private List<LPStudyRoomTutorModel> currentTutorGroup;
    /**
     * Holds the last group snapshot; callers get notified of changes through
     * newObservableOfParameterChanged.
     */
    private LPKVOSubject<List<LPStudyRoomTutorModel>> tutorGroupSubject;
    private PublishSubject<LPStudyRoomTutorModel> stuTutorApplySubject;
    private ReplaySubject<LPStudyRoomTutorModel> tutorApplyResponseSubject;
    private PublishSubject<LPStudyRoomTutorModel> tutorStartSubject;
    private PublishSubject<LPStudyRoomTutorModel> tutorEndSubject;
    /**
     * User ids of both sides of each apply seen and not yet answered. It is filled by
     * handleTutorApply and emptied by results, agree and destroy. It decides which result events
     * and user-leave events concern this client.
     */
    private Set<String> tutorApplyUserIds;
    /**
     * The one apply countdown. Each new apply, cancel, result or timeout disposes it first, so at
     * most one timer runs at a time.
     */
    private Disposable countDownDisposable;

    public LPStudyRoomViewModel(LPSDKContext lpsdkContext) {
        super(lpsdkContext);
        // Builds state and subscribes at once, so events arriving after construction are handled.
        start();
    }

    /**
     * All room-server and global streams are added to compositeDisposable and switched to the
     * main-thread scheduler before the handlers run. Handlers touch the shared set and list, so
     * they must keep running on that one scheduler.
     */
    private void subscribe() {
        // Both apply streams parse the event data into a tutor model. Apply events pass only when
        // the current user is sender or receiver, while result events also pass when either side
        // is in tutorApplyUserIds. Every pipeline re-checks enableSingleTutor for each event, so
        // events are dropped while the flag is off without unsubscribing. The two user-leave
        // pipelines run only while some apply is pending and the current user's id is among its
        // parties.
        compositeDisposable.addAll(
                getLPSDKContext()
                        .getRoomServer()
                        .getObservableOfStudyRoomTutorApplyResult()
                        .filter(jsonModel -> checkSingleTutorForResult(jsonModel))
                        .map(jsonModel -> parseTutorApplyResult(jsonModel))
                        .filter(studyRoomTutorModel -> isTutorApplyResultRelevant(studyRoomTutorModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(studyRoomTutorModel -> handleTutorApplyResult(studyRoomTutorModel)),

                getLPSDKContext()
                        .getRoomServer()
                        .getObservableOfStudyRoomTutorApply()
                        .filter(jsonModel -> checkSingleTutorForApply(jsonModel))
                        .map(jsonModel -> parseTutorApply(jsonModel))
                        .filter(studyRoomTutorModel -> isTutorApplyInvolved(studyRoomTutorModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(studyRoomTutorModel -> handleTutorApply(studyRoomTutorModel)),

                getLPSDKContext()
                        .getRoomServer()
                        .getObservableOfStudyRoomTutorStart()
                        .filter(jsonModel -> checkSingleTutorForStart(jsonModel))
                        .map(jsonModel -> parseTutorStart(jsonModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(studyRoomTutor -> handleTutorStart(studyRoomTutor)),

                getLPSDKContext()
                        .getRoomServer()
                        .getObservableOfStudyRoomTutorEnd()
                        .filter(jsonModel -> checkSingleTutorForEnd(jsonModel))
                        .map(jsonModel -> parseTutorEnd(jsonModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(studyRoomTutor -> handleTutorEnd(studyRoomTutor)),

                // 分组结果更新
                getLPSDKContext()
                        .getGlobalVM()
                        .getSubjectOfStudyRoomGroup()
                        .filter(lpStudyRoomTutorModels -> checkSingleTutorForGroup(lpStudyRoomTutorModels))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(lpStudyRoomTutorModels -> updateTutorGroup(lpStudyRoomTutorModels)),
                // 用户退出时，结束与其相关的辅导申请
                getLPSDKContext()
                        .getOnlineUserVM()
                        .getObservableOfUserOut()
                        .filter(iUserModel -> checkSingleTutorForUserOut(iUserModel))
                        .filter(iUserModel -> hasPendingTutorApplyState(iUserModel))
                        .filter(iUserModel -> isCurrentUserInApplyList(iUserModel))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(iUserModel -> releaseTutorApplyForUser(iUserModel)),
                // 活跃用户被移除时，结束与其相关的辅导申请
                getLPSDKContext()
                        .getOnlineUserVM()
                        .getPublishSubjectOfActiveUserRemove()
                        .filter(userInOrOut -> checkSingleTutorForRemove(userInOrOut))
                        .filter(userInOrOut -> hasPendingTutorApplies(userInOrOut))
                        .filter(userInOrOut -> isCurrentUserApplying(userInOrOut))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userInOrOut -> releaseTutorApplyOfUser(userInOrOut))
        );


    }

    @Override
    public void start() {
        // The set and list must exist before subscribe runs below, because the handlers read and
        // write them.
        tutorApplyUserIds = new HashSet<>();
        currentTutorGroup = new ArrayList<>();
        // This is the only ReplaySubject; the others are PublishSubjects, so the apply-response stream has
        // different replay semantics from the start, end and apply streams.
        tutorApplyResponseSubject = ReplaySubject.create();
        stuTutorApplySubject = PublishSubject.create();
        tutorGroupSubject = new LPKVOSubject<>();
        tutorStartSubject = PublishSubject.create();
        tutorEndSubject = PublishSubject.create();
        // Subscribing last means every subject is already assigned when a handler first emits.
        subscribe();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops a running countdown so no later tick sends a cancel after teardown.
        LPRxUtils.dispose(countDownDisposable);
        tutorApplyUserIds.clear();
        currentTutorGroup.clear();
        // Completing the subjects ends the stream of every current subscriber.
        tutorApplyResponseSubject.onComplete();
        stuTutorApplySubject.onComplete();
        tutorStartSubject.onComplete();
        tutorEndSubject.onComplete();
    }


    @Override
    public boolean enableDiscussMode() {
        // These flags compare to 1, and any other value, including 0, turns the feature off.
        return isStudyRoom()
                && getLPSDKContext().getRoomInfo().enableSelfStudyDiscuss == 1;
    }

    @Override
    public boolean enableTutorMode() {
        return isStudyRoom()
                && getLPSDKContext().getRoomInfo().enableSelfStudyTutor == 1;
    }

    @Override
    public boolean enableSingleTutor() {
        return isStudyRoom()
                && getLPSDKContext().getPartnerConfig().selfStudyTeachQuickly == 1;
    }

    @Override
    public boolean enableTutorOutside() {
        // Needs three things at once: a study room, the partner-config switch and a coaching
        // assistant in the room info.
        return isStudyRoom()
                && getLPSDKContext().getPartnerConfig().selfStudyTeachOutside
                && getLPSDKContext().getRoomInfo().haveCoachAssistant;
    }

    @Override
    public boolean isFromTutorOutside() {
        // Read straight from room info without the study-room check.
        return getLPSDKContext().getRoomInfo().fromSelfStudyTeachOutside;
    }

    @Override
    public LPConstants.StudyRoomMode getStudyRoomMode() {
        if (isStudyRoom()) {
            // Reads the latest mode held by the global switch subject. If none is held, the value
            // is null and None is returned.
            LPConstants.StudyRoomMode mode = getLPSDKContext().getGlobalVM().getSubjectOfStudyRoomSwitch().getValue();
            return mode != null ? mode : LPConstants.StudyRoomMode.None;
        }
        return LPConstants.StudyRoomMode.None;
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getObservableOfActiveUserStatus() {
        // The filter ignores the list and re-checks isStudyRoom for each emission, so the stream
        // stays silent outside a study room.
        return getLPSDKContext()
                .getGlobalVM()
                .getSubjectOfStudyActiveUserStatus()
                .filter(lpStudyUserStatuses -> isStudyRoomActive(lpStudyUserStatuses));
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getObservableOfTimeRank() {
        return getLPSDKContext()
                .getGlobalVM()
                .getSubjectOfStudyTimeRankList()
                .filter(lpStudyUserStatuses -> isStudyRoomForTimeRank(lpStudyUserStatuses));
    }

    @Override
    public Observable<LPStudyRoomTutorModel> getObservableOfTutorApplyResponse() {
        // Returned directly, so a late subscriber also receives every result emitted before it
        // subscribed.
        return tutorApplyResponseSubject;
    }

    @Override
    public Observable<List<LPStudyRoomTutorModel>> getObservableOfStudyRoomTutorGroup() {
        // Each call creates a new observable from the KVO subject's change notifications.
        return tutorGroupSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<LPStudyRoomTutorModel> getObservableOfStudyRoomTutorStart() {
        return tutorStartSubject;
    }

    @Override
    public Observable<LPStudyRoomTutorModel> getObservableOfStuTutorApply() {
        // Emits apply events in which this user is sender or receiver, after both ids are
        // recorded.
        return stuTutorApplySubject;
    }

    @Override
    public Observable<LPStudyRoomTutorModel> getObservableOfStudyRoomTutorEnd() {
        return tutorEndSubject;
    }

    @Override
    public Observable<LPStudyRoomHangUp> getObservableOfHangUp() {
        // A new server stream is built on each call. Events are dropped outside a study room, and
        // the rest are parsed into hang-up models.
        return getLPSDKContext()
                .getRoomServer()
                .getObservableOfStudyHangUp()
                .filter(jsonModel -> isStudyRoomForHangUp(jsonModel))
                .map(jsonModel -> parseHangUp(jsonModel));
    }

    @Override
    public Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo() {
        // The second argument is true only when the current user is of type Teacher; the
        // study-room filter is applied to the response.
        return getLPSDKContext()
                .getWebServer()
                .requestStudyReEnterInfo(
                        getLPSDKContext().getRoomInfo().roomId,
                        getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher
                )
                .filter(info -> isStudyRoomForReEnter(info));
    }

    @Override
    public Observable<LPStudyRoomTutorAnswerModel> getObservableOfTutorAnswer() {
        // Answers pass only while enableTutorOutside holds, checked per event.
        return getLPSDKContext().getGlobalVM().getSubjectOfTutorAnswer().filter(answerModel -> isTutorOutsideEnabled(answerModel));
    }

    @Override
    public Observable<LPStudyRoomNote> getObservableOfStudyRoomNote() {
        return getLPSDKContext()
                .getWebServer()
                .requestStudyRoomNote(
                        getLPSDKContext().getRoomInfo().roomId,
                        getLPSDKContext().getRoomToken()
                )
                .filter(note -> isStudyRoomForNote(note));
    }

    @Override
    public Observable<List<LPStudyRoomQuestionModel>> getObservableOfQuestionAndAnswerList() {
        // The question endpoints identify the user by number and pass the room id as a string with
        // the room token.
        return getLPSDKContext()
                .getWebServer()
                .requestStudyQuestionList(
                        getRoomId(),
                        getRoomToken(),
                        getLPSDKContext().getCurrentUser().number
                );
    }

    @Override
    public Observable<LPStudyRoomQuestionModel> getbservableOfQuestionNotAnswer() {
        return getLPSDKContext()
                .getWebServer()
                .requestStudyQuestionNotAnswered(
                        getRoomId(),
                        getRoomToken(),
                        getLPSDKContext().getCurrentUser().number
                );
    }

    @Override
    public Observable<Boolean> getObservableOfSubmitQuestion(List<String> vcodes, String questionMsg, List<String> answerMsg) {
        return getLPSDKContext()
                .getWebServer()
                .requestStudySubmitQuestion(
                        getRoomId(),
                        getRoomToken(),
                        getLPSDKContext().getCurrentUser().name,
                        getLPSDKContext().getCurrentUser().number,
                        vcodes,
                        questionMsg,
                        answerMsg
                );
    }

    @Override
    public Observable<Boolean> getObservableOfRecallQuestion() {
        return getLPSDKContext()
                .getWebServer()
                .requestStudyRecallQuestion(
                        getRoomId(),
                        getRoomToken(),
                        getLPSDKContext().getCurrentUser().number
                );
    }

    @Override
    public Observable<Boolean> getObservableOfTutorClose() {
        // Close events without a close_reason field are dropped. A reason of 0 maps to false and
        // any other value to true; for example, close_reason 2 emits true.
        return getLPSDKContext()
                .getRoomServer()
                .getObservableOfStudyRoomTutorClose()
                .filter(jsonModel -> hasCloseReason(jsonModel))
                .map(jsonModel -> parseCloseReason(jsonModel))
                .map(reason -> isNonZero(reason));
    }

    @Override
    public Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch() {
        return getLPSDKContext()
                .getGlobalVM()
                .getSubjectOfStudyRoomSwitch()
                .filter(studyRoomMode -> isStudyRoomForMode(studyRoomMode));
    }

    @Override
    public List<LPStudyRoomTutorModel> getStudyRoomCurrentTutorGroup() {
        // Returns the live list, not a copy; its contents change whenever the main-thread handlers
        // run.
        return currentTutorGroup;
    }

    @Override
    public List<LPStudyUserStatus> getTimeRankList() {
        // Reads the latest list held by the global subject without the study-room check.
        return getLPSDKContext().getGlobalVM().getSubjectOfStudyTimeRankList().getValue();
    }

    @Override
    public void requestHangUp(boolean flag, String reason) {
        if (!isStudyRoom()) return;
        getLPSDKContext().getRoomServer().requestHangUp(flag, reason);
    }

    @Override
    public void requestTutorApply(String teacherId, int limitTime, OnCountDownListener onCountDownListener) {
        // With single tutoring off, no request is sent and the listener gets onTimeOut at once, so
        // the caller ends in the same state as after a timed-out apply.
        if (!enableSingleTutor()) {
            if (onCountDownListener != null) {
                onCountDownListener.onTimeOut();
            }
            return;
        }
        // fire request
        getLPSDKContext().getRoomServer().requestTutorApply(getLPSDKContext().getCurrentUser().userId, teacherId);
        // verify timeout
        LPRxUtils.dispose(countDownDisposable);
        // interval(0, 1s) emits 0, 1, 2, ... starting at once, and take(limitTime + 1) keeps ticks
        // 0 through limitTime. With limitTime 30, that is 31 ticks over 30 seconds, and tick 30
        // triggers the timeout in onCountDownTick. With limitTime 0, the only tick is 0 and the
        // apply is cancelled at once.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(limitTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> onCountDownTick(onCountDownListener, limitTime, teacherId, aLong),
                        throwable -> onCountDownError(teacherId, onCountDownListener, throwable)
                );
    }

    @Override
    public void requestTutorEnd(String studentId) {
        if (!enableSingleTutor()) return;
        getLPSDKContext().getRoomServer().requestTutorEnd(studentId);
    }

    @Override
    public void requestTutorGroup() {
        if (!enableSingleTutor()) return;
        getLPSDKContext().getRoomServer().requestTutorGroup();
    }

    @Override
    public void requestTimeRank() {
        if (!isStudyRoom()) return;
        getLPSDKContext().getRoomServer().requestStudyTimeRank();
    }

    @Override
    public void requestActiveUserStatus() {
        if (!isStudyRoom()) return;
        getLPSDKContext().getRoomServer().requestStudyActiveUserStatus();
    }

    @Override
    public void agreeTutorApply(String teacherId) {
        if (!enableSingleTutor()) return;
        // Acts only if teacherId is a recorded apply party. remove returns false for unknown or
        // already answered ids, so a repeated agree sends nothing.
        if (tutorApplyUserIds.remove(teacherId)) {
            // Sends acceptance and then tutor start, both with the current user as the first id.
            getLPSDKContext().getRoomServer().requestTutorApplyResult(getLPSDKContext().getCurrentUser().userId, teacherId, true);
            getLPSDKContext().getRoomServer().requestTutorStart(getLPSDKContext().getCurrentUser().userId, teacherId);

            // Every other id still in the set gets a decline, so accepting one apply refuses the
            // rest. disagreeTutorApply does not modify the set while it is iterated here.
            for (String userId : tutorApplyUserIds) {
                disagreeTutorApply(userId);
            }
        }
    }

    @Override
    public void disagreeTutorApply(String teacherId) {
        if (!enableSingleTutor()) return;
        // Sends a negative result without touching tutorApplyUserIds; ids are removed only when a
        // result event reaches handleTutorApplyResult.
        getLPSDKContext().getRoomServer().requestTutorApplyResult(getLPSDKContext().getCurrentUser().userId, teacherId, false);
    }

    @Override
    public void cancelTutorApply(String teacherId) {
        if (!enableSingleTutor()) return;
        // Stopping the countdown first means a manual cancel gets no further ticks or timeout
        // callback.
        LPRxUtils.dispose(countDownDisposable);
        getLPSDKContext().getRoomServer().requestTutorApplyResult(getLPSDKContext().getCurrentUser().userId, teacherId, false);
    }

    @Override
    public void switchStudyRoomMode(LPConstants.StudyRoomMode mode) {
        if (!isStudyRoom()) return;
        // Only teachers and assistants may switch. Others get an error with code -13 and a
        // localized message through the room error listener.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestStudyRoomChange(mode);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(
                    new LPError(
                            -13,
                            getLPSDKContext().getContext().getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)
                    )
            );
        }
    }

    @Override
    public boolean isStudyRoom() {
        // A study room needs classSubType 1 and a template other than one-on-one.
        return getLPSDKContext().getRoomInfo().classSubType == 1 && getLPSDKContext().getRoomInfo().templateType != LPConstants.SmallClassTemplateType.ONEONONE;
    }

    /**
     * Filter helpers like this ignore their argument and only re-evaluate a flag, so the check
     * runs for each event rather than once at subscribe time.
     */
    private boolean isStudyRoomActive(List<LPStudyUserStatus> lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }


    /**
     * The four tutor parsers read the event's data object into the same model type; a parse
     * failure is thrown inside the RxJava operator and reaches the stream as an error.
     */
    private static LPStudyRoomTutorModel parseTutorApplyResult(LPJsonModel jsonModel) throws Exception {
        return LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomTutorModel.class);
    }
    private static LPStudyRoomTutorModel parseTutorStart(LPJsonModel jsonModel) throws Exception {
        return LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomTutorModel.class);
    }
    private static LPStudyRoomTutorModel parseTutorApply(LPJsonModel jsonModel) throws Exception {
        return LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomTutorModel.class);
    }
    private static LPStudyRoomTutorModel parseTutorEnd(LPJsonModel jsonModel) throws Exception {
        return LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomTutorModel.class);
    }
    /**
     * The argument comes from parseCloseReason, which boxes an int, so unboxing here does not meet
     * null.
     */
    private static Boolean isNonZero(Integer reason) throws Exception {
        return reason != 0;
    }
    private static Integer parseCloseReason(LPJsonModel jsonModel) throws Exception {
        // Called only after hasCloseReason found the key, so get does not return null here.
        return jsonModel.data.get("close_reason").getAsInt();
    }
    private static boolean hasCloseReason(LPJsonModel jsonModel) throws Exception {
        return jsonModel.data.has("close_reason");
    }
    private boolean isStudyRoomForMode(LPConstants.StudyRoomMode lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }
    private boolean isStudyRoomForNote(LPStudyRoomNote lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }
    private boolean isStudyRoomForHangUp(LPJsonModel lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }
    private static LPStudyRoomHangUp parseHangUp(LPJsonModel lpStudyUserStatuses) throws Exception {
        return LPJsonUtils.parseJsonObject(lpStudyUserStatuses.data, LPStudyRoomHangUp.class);
    }
    private boolean isStudyRoomForReEnter(LPStudyReEnterInfo lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }
    private boolean isStudyRoomForTimeRank(List<LPStudyUserStatus> lpStudyUserStatuses) throws Exception {
        return isStudyRoom();
    }
    private boolean isTutorOutsideEnabled(LPStudyRoomTutorAnswerModel answerModel) throws Exception {
        return enableTutorOutside();
    }

    /**
     * Apply events concern this client only when the current user is sender or receiver, compared
     * with the null-safe TextUtils.equals.
     */
    private boolean isTutorApplyInvolved(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        return TextUtils.equals(getLPSDKContext().getCurrentUser().userId, studyRoomTutorModel.from) ||
                TextUtils.equals(getLPSDKContext().getCurrentUser().userId, studyRoomTutorModel.to);
    }
    /**
     * Results pass in more cases than applies: also when either party is already recorded. One
     * example is a result between two other users where one of them applied with this user
     * earlier.
     */
    private boolean isTutorApplyResultRelevant(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        return TextUtils.equals(getLPSDKContext().getCurrentUser().userId, studyRoomTutorModel.from) ||
                TextUtils.equals(getLPSDKContext().getCurrentUser().userId, studyRoomTutorModel.to) ||
                tutorApplyUserIds.contains(studyRoomTutorModel.from) || tutorApplyUserIds.contains(studyRoomTutorModel.to);

    }

    private boolean checkSingleTutorForUserOut(IUserModel iUserModel) throws Exception {
        return enableSingleTutor();
    }
    /**
     * The argument is unused; the stream passes only while some apply is still pending.
     */
    private boolean hasPendingTutorApplyState(IUserModel userIn) throws Exception {
        return !tutorApplyUserIds.isEmpty();
    }
    private boolean isCurrentUserInApplyList(IUserModel iUserModel) throws Exception {
        return tutorApplyUserIds.contains(getLPSDKContext().getCurrentUser().getUserId());
    }
    private boolean checkSingleTutorForRemove(LPResRoomUserInModel userInOrOut) throws Exception {
        return enableSingleTutor();
    }
    private boolean hasPendingTutorApplies(LPResRoomUserInModel userInOrOut) throws Exception {
        return !tutorApplyUserIds.isEmpty();
    }
    private boolean isCurrentUserApplying(LPResRoomUserInModel userInOrOut) throws Exception {
        return tutorApplyUserIds.contains(getLPSDKContext().getCurrentUser().getUserId());
    }
    private boolean checkSingleTutorForResult(LPJsonModel jsonModel) throws Exception {
        return enableSingleTutor();
    }
    private boolean checkSingleTutorForStart(LPJsonModel jsonModel) throws Exception {
        return enableSingleTutor();
    }
    private boolean checkSingleTutorForEnd(LPJsonModel jsonModel) throws Exception {
        return enableSingleTutor();
    }
    private boolean checkSingleTutorForApply(LPJsonModel jsonModel) throws Exception {
        return enableSingleTutor();
    }
    private boolean checkSingleTutorForGroup(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels) throws Exception {
        return enableSingleTutor();
    }

    /**
     * Matches the removed user's id against the pending parties. Neither branch call changes the
     * set, so the loop runs over it unchanged.
     */
    private void releaseTutorApplyOfUser(LPResRoomUserInModel userInOrOut) throws Exception {
        for (String userId : tutorApplyUserIds) {
            if (TextUtils.equals(userId, userInOrOut.getUser().getUserId())) {
                if (TextUtils.equals(userId, getLPSDKContext().getCurrentUser().getUserId())) {
                    // 离开的是当前用户，则取消申请
                    cancelTutorApply(userId);
                } else {
                    // 离开的是其他用户，则拒绝申请
                    disagreeTutorApply(userId);
                }
            }

        }
    }

    /**
     * Same matching as releaseTutorApplyOfUser, but keyed by the user model from the user-out
     * stream.
     */
    private void releaseTutorApplyForUser(IUserModel iUserModel) throws Exception {
        for (String userId : tutorApplyUserIds) {
            if (TextUtils.equals(userId, iUserModel.getUserId())) {
                if (TextUtils.equals(userId, getLPSDKContext().getCurrentUser().getUserId())) {
                    // 离开的是当前用户，则取消申请
                    cancelTutorApply(userId);
                } else {
                    // 离开的是其他用户，则拒绝申请
                    disagreeTutorApply(userId);
                }
            }
        }
    }

    private void handleTutorApplyResult(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        // Both parties are dropped, since the apply they share has been answered either way.
        tutorApplyUserIds.remove(studyRoomTutorModel.from);
        tutorApplyUserIds.remove(studyRoomTutorModel.to);
        // 清空定时器
        LPRxUtils.dispose(countDownDisposable);
        if (tutorApplyResponseSubject != null) {
            // Emitted after the state update, so subscribers see the ids already cleared.
            tutorApplyResponseSubject.onNext(studyRoomTutorModel);
        }
    }
    private void handleTutorApply(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        // Sender and receiver are both recorded, so later results and user-leave events for either
        // one are matched.
        tutorApplyUserIds.add(studyRoomTutorModel.from);
        tutorApplyUserIds.add(studyRoomTutorModel.to);
        if (stuTutorApplySubject != null) {
            stuTutorApplySubject.onNext(studyRoomTutorModel);
        }
    }
    private void handleTutorStart(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        // contains relies on the model's equals, so a repeated start event does not add a
        // duplicate pair.
        if (!currentTutorGroup.contains(studyRoomTutorModel)) {
            currentTutorGroup.add(studyRoomTutorModel);
        }
        if (tutorStartSubject != null) {
            tutorStartSubject.onNext(studyRoomTutorModel);
        }
    }
    private void handleTutorEnd(LPStudyRoomTutorModel studyRoomTutorModel) throws Exception {
        // Removes the first element equal to the model. An unknown pair leaves the list unchanged,
        // yet the end event is still emitted.
        currentTutorGroup.remove(studyRoomTutorModel);
        if (tutorEndSubject != null) {
            tutorEndSubject.onNext(studyRoomTutorModel);
        }
    }
    private void updateTutorGroup(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels) throws Exception {
        // Cleared and refilled in place rather than replaced, so the list reference held by
        // callers stays current.
        currentTutorGroup.clear();
        currentTutorGroup.addAll(lpStudyRoomTutorModels);
        if (tutorGroupSubject != null) {
            // The KVO subject receives the incoming list itself, not currentTutorGroup.
            tutorGroupSubject.setParameter(lpStudyRoomTutorModels);
        }
    }

    /**
     * A timer error is treated like a timeout: the timer stops, the apply is cancelled and the
     * listener is told.
     */
    private void onCountDownError(String teacherId, OnCountDownListener onCountDownListener, Throwable throwable) throws Exception {
        LPRxUtils.dispose(countDownDisposable);
        cancelTutorApply(teacherId);
        if (onCountDownListener != null) onCountDownListener.onTimeOut();
    }

    private void onCountDownTick(OnCountDownListener onCountDownListener, int limitTime, String teacherId, Long aLong) throws Exception {
        if (onCountDownListener != null) {
            // Reports elapsed seconds and the limit; for example, (5, 30) means five seconds into
            // a 30-second wait.
            onCountDownListener.onTimeCountDown(aLong.intValue(), limitTime);
        }
        // On the last tick, the timer is disposed before cancelling, so no further tick callback
        // follows.
        if (aLong == limitTime) {
            LPRxUtils.dispose(countDownDisposable);
            cancelTutorApply(teacherId);
            if (onCountDownListener != null) onCountDownListener.onTimeOut();
        }
    }

    private String getRoomId() {
        // roomId is sent to the web question endpoints in its string form.
        return String.valueOf(getLPSDKContext().getRoomInfo().roomId);
    }

    private String getRoomToken() {
        return getLPSDKContext().getRoomToken();
    }

}
