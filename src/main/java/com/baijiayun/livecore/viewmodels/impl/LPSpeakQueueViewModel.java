/*
 * Tracks who is speaking or publishing media in a live room, and republishes that state as
 * observable streams. Covered state includes raise-hand requests, the active user list, presenter
 * changes, student drawing rights, mirror modes, camera replacement and a mixed-stream mode for
 * large multi-stream rooms. Call start() before anything else: it takes the player from the AV
 * manager and builds the subjects and server subscriptions in subscribeObservers, and destroy()
 * completes them and clears the lists. Most room events are moved to the main thread before they
 * change the shared fields (activeUserList, applyList, the player's media map, presenterId,
 * mixModeState, asCameraModel and replacedUser). updateMediaModel is where one media change
 * reaches activeUserList and is emitted either raw or folded into the single mixed-stream model.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMirrorModeListModel;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserUpdateModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPPlayerBase;
import com.baijiayun.livecore.wrapper.impl.LPRecorderImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {

    /**
     * 用于标志合流流的imodel的id
     */
    public static final String FAKE_MIX_STREAM_USER_ID = "-1";
    /**
     * 上麦申请
     */
    private PublishSubject<IMediaModel> speakApplySubject;
    /**
     * 上麦申请拒绝，废弃
     */
    private PublishSubject<IMediaModel> speakApplyDenySubject;
    /**
     * 画画授权
     * <p>
     * param : true=有权限
     */
    private BehaviorSubject<Boolean> drawingAuthSubject;
    /**
     * 音视频发布
     */
    private PublishSubject<IMediaModel> mediaPublishSubject;
    /**
     * 音视频发布拒绝
     */
    private PublishSubject<IMediaModel> mediaDenySubject;
    /**
     * 混流模式下的音视频发布
     */
    private PublishSubject<IMediaModel> mixModeMediaPublishSubject;
    /**
     * 发言申请结果
     */
    private PublishSubject<IMediaControlModel> speakApplyResResultSubject;
    /**
     * 在线用户列表
     */
    private PublishSubject<List<IMediaModel>> activeUsersSubject;
    /**
     * 主讲切换
     */
    private PublishSubject<String> presenterInSubject;
    /**
     * 主讲切换, for mix mode
     */
    private PublishSubject<IUserModel> mixModePresenterChangeSubject;
    /**
     * 我自己的镜像模式
     */
    private ReplaySubject<BJYRtcCommon.VideoMirrorMode> mySelfMirrorModeSubject;
    /**
     * 镜像模式切换变更
     */
    private ReplaySubject<LPMirrorModeModel> mirrorModeSubject;
    /**
     * 当前主讲人ID
     */
    private String presenterId;
    /**
     * Assigned in start(). Its concurrent map of media models is the speak queue that
     * getSpeakQueueList copies and that the deny, close and user-in/out handlers edit.
     */
    private LPPlayer player;
    /**
     * The raise-hand countdown started by requestSpeakApply. It is disposed by cancelSpeakApply,
     * by a speak response addressed to the current user, by a remote control that turns audio on,
     * and by unSubscribeObservers.
     */
    private Disposable speakApplyDisposable;
    /**
     * 是否用混流模式发布流
     */
    private int mixModeState = -1;

    /**
     * Starts false. setWebrtcMode, stopPublish, enterMixStreamMode and the delayed
     * turnOnWebrtcMode write it, and getObservableOfWebrtcMode exposes it through its change
     * observable.
     */
    private LPKVOSubject<Boolean> webrtcModeSubject = new LPKVOSubject<>(false);
    /**
     * 学生申请举手通知，仅授权用户收到
     */
    private PublishSubject<IMediaControlModel> speakResponseSubject;
    /**
     * 当前实际请求做摄像头替换操作的用户
     */
    private IMediaModel asCameraModel = null;
    /**
     * 被替代摄像头的用户，asCamera不为空时，被代替摄像头，asCamera为空时，自己替代别人
     */
    private IUserModel replacedUser = null;
    /**
     * 初始为自适应模式
     */
    private BJYRtcCommon.VideoMirrorMode mirrorMode = BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR;
    /**
     * 水平镜像列表
     */
    private Set<String> horizontalMirrorModeSet = new HashSet<>();
    /**
     * 垂直镜像列表
     */
    private Set<String> verticalMirrorModeSet = new HashSet<>();

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this view model. destroy() clears it, which also drops a pending delayed turnOnWebrtcMode.
     */
    private Handler handler = new Handler();
    /**
     * 申请上麦的用户列表
     */
    private List<LPUserModel> applyList = Collections.synchronizedList(new Vector<>());
    /**
     * 所有在线用户
     */
    private List<IMediaModel> activeUserList = Collections.synchronizedList(new ArrayList<>());
    /**
     * 已授权画画权限的用户number
     */
    private Set<String> studentsDrawingAuthSet = new HashSet<>();

    /**
     * 混流音视频模型
     */
    private LPResRoomActiveUserModel mixedStreamingModel = new LPResRoomActiveUserModel();

    public LPSpeakQueueViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    @Override
    public void start() {
        // If the player is null, only an error log with the current stack trace is written, and
        // subscriptions are still made. Later handlers dereference player directly.
        player = getLPSDKContext().getAVManager().getPlayer();
        if (player == null) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement stackTrace : Thread.currentThread().getStackTrace()) {
                sb.append(stackTrace.toString()).append("\n");
            }
            AliYunLogHelper.getInstance().addErrorLog("LPSpeakVM player == null:\n" + sb.toString());
        }
        subscribeObservers();
    }

    @Override
    public void destroy() {
        // The base class is torn down first. After that the subjects are completed, both lists are
        // emptied and every pending handler callback is removed.
        super.destroy();
        AliYunLogHelper.getInstance().addDebugLog("LPSpeakQueueViewModel destroy");
        unSubscribeObservers();
        applyList.clear();
        activeUserList.clear();
        // Passing null removes all callbacks and messages, including the delayed turnOnWebrtcMode
        // posted by stopMixMode.
        handler.removeCallbacksAndMessages(null);
    }

    private void subscribeObservers() {
        // These subjects are created afresh here on each call. Any instance a getter created
        // lazily before start() is replaced, so callers should subscribe only after start(). The
        // speak-response, media-deny and apply-result subjects are not built here; each is created
        // on first request by its getter.
        activeUsersSubject = PublishSubject.create();
        presenterInSubject = PublishSubject.create();
        speakApplySubject = PublishSubject.create();
        speakApplyDenySubject = PublishSubject.create();
        drawingAuthSubject = BehaviorSubject.create();
        mediaPublishSubject = PublishSubject.create();
        mixModeMediaPublishSubject = PublishSubject.create();
        mixModePresenterChangeSubject = PublishSubject.create();
        // ReplaySubject gives late subscribers every past mirror event. BehaviorSubject gives
        // drawing-auth subscribers the latest value.
        mySelfMirrorModeSubject = ReplaySubject.create();
        mirrorModeSubject = ReplaySubject.create();
        compositeDisposable.add(
                getLPSDKContext().getMediaVM().getObservableOfMediaChange()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleMediaPublish)
        );

        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfMediaPublishDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaPublishDeny));

        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfMediaRepublishDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaRepublishDeny));

        compositeDisposable.add(getLPSDKContext().getGlobalVM().getPublishSubjectUserIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserIn));

        compositeDisposable.add(getLPSDKContext().getGlobalVM().getPublishSubjectUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserOut));

        // The order of these steps matters. handleActiveUserList first rebuilds the player map,
        // activeUserList and presenterId. The user list is then copied, stripped of the replacing
        // user, and possibly collapsed to the mixed model, and applyMixStreamFilter reads the
        // presenterId set in the first step.
        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfUserActive()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::handleActiveUserList)
                        .doOnNext(this::updateTeacherUser)
                        .map(this::toActiveUserList)
                        .map(this::filterReplacedUsers)
                        .map(this::applyMixStreamFilter)
                        .subscribe(this::publishActiveUsers)
        );

        // map runs on the emitting thread, before the switch to main, so applyList is written off
        // the main thread here.
        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfStuSpeakApply()
                        .map(this::onStuSpeakApply)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSpeakApply)
        );

        // There is no observeOn here, so removal from applyList and the deny emission happen on
        // the server observable's thread.
        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfStuSpeakApplyDeny()
                        .map(this::removeFromApplyList)
                        .subscribe(this::notifySpeakApplyDeny)
        );

        // asSpeakApplyRes returns its argument unchanged and its result is discarded, so the
        // action reaches onSpeakApplyRes as received, again without switching threads.
        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfSpeakApplyRes()
                        .map(action -> {
                            asSpeakApplyRes(action);
                            return action;
                        }).subscribe(this::onSpeakApplyRes)
        );

        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfStudentDrawingAuth()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::applyStudentDrawingAuth)
        );

        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfPresenterChange()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPresenterChange)
        );

        // After a re-login, a fresh active-user list is requested, which sends the full resync
        // pipeline above through again.
        compositeDisposable.add(
                getLPSDKContext().getReLoginPublishSubject()
                        .subscribe(this::onReLogin)
        );

        compositeDisposable.add(
                getLPSDKContext().getRoomServer().getObservableOfSpeakApplyResResult()
                        .map(action -> {
                            asSpeakApplyResResult(action);
                            return action;
                        })
                        .subscribe(this::onSpeakApplyResResult)
        );

        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfMediaRemoteControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::cancelSpeakApplyOnAudioOn)
        );

        // Updates without a user are dropped, and ofType keeps only LPUserModel instances before
        // the replace number is copied.
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfUserUpdate()
                .filter(LPSpeakQueueViewModel::hasUpdatedUser)
                .map(LPSpeakQueueViewModel::getUpdatedUser)
                .ofType(LPUserModel.class)
                .subscribe(this::updateUserReplaceNumber)
        );
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfMirrorModeSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMirrorModeSwitch)
        );
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfMirrorModeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMirrorModeList)
        );
        // 新小班课自动授权画笔
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfActiveUserAdd()
                .filter(this::isNewSmallGroupUserIn)
                .filter(this::isAutoGrantBrushOnUserIn)
                .filter(LPSpeakQueueViewModel::isStudentUserIn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::grantDrawingAuthOnUserIn)
        );
        // Drawing rights for every online student are granted at class start only in NewSmallGroup
        // rooms with auto-grant enabled. onClassStart then further limits this to the teacher, or
        // an assistant when no teacher is known.
        compositeDisposable.add(getLPSDKContext().getRoomServer().getObservableOfClassStart()
                .filter(this::isNewSmallGroupClass)
                .filter(this::isAutoGrantOnClassStart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClassStart)
        );
    }

    /**
     * The event itself is ignored. Room type and partner config are read when each event arrives,
     * so a config change applies to later events.
     */
    private boolean isNewSmallGroupUserIn(LPResRoomUserInModel userInModel) throws Exception {
        return getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup;
    }

    private boolean isAutoGrantBrushOnUserIn(LPResRoomUserInModel userInModel) throws Exception {
        return getLPSDKContext().getPartnerConfig().autoGrantActiveStudentBrush;
    }

    private static boolean isStudentUserIn(LPResRoomUserInModel userInModel) throws Exception {
        return userInModel.user.type == LPConstants.LPUserType.Student;
    }

    private boolean isNewSmallGroupClass(LPResRoomClassStartModel classStartModel) throws Exception {
        return getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup;
    }

    private boolean isAutoGrantOnClassStart(LPResRoomClassStartModel classStartModel) throws Exception {
        return getLPSDKContext().getPartnerConfig().autoGrantActiveStudentBrush;
    }

    /**
     * activeUsersSubject stands in for the whole group created together in subscribeObservers. The
     * lazily created subjects are each checked for null on their own.
     */
    private void unSubscribeObservers() {
        if (activeUsersSubject != null) {
            activeUsersSubject.onComplete();
            speakApplySubject.onComplete();
            speakApplyDenySubject.onComplete();
            drawingAuthSubject.onComplete();
            mediaPublishSubject.onComplete();
            mixModeMediaPublishSubject.onComplete();
            mixModePresenterChangeSubject.onComplete();
            presenterInSubject.onComplete();
            mirrorModeSubject.onComplete();
            mySelfMirrorModeSubject.onComplete();
        }

        if (speakResponseSubject != null) {
            speakResponseSubject.onComplete();
        }
        if (mediaDenySubject != null) {
            mediaDenySubject.onComplete();
        }
        if (speakApplyResResultSubject != null) {
            speakApplyResResultSubject.onComplete();
        }
        LPRxUtils.dispose(speakApplyDisposable);
    }

    /**
     * A plain upcast used by getObservableOfMediaControlDeny's map.
     */
    private static IMediaControlModel asMediaControlDeny(LPResRoomMediaControlModel it) throws Exception {
        return it;
    }

    /**
     * Both branches emit the deny. The only difference is that a denied media id still in the
     * player map is removed first. Nothing is emitted unless someone has already requested
     * getObservableOfMediaDeny.
     */
    private void onMediaRepublishDeny(LPMediaModel mediaModel) throws Exception {
        if (player.getChmUserMediaModel().containsKey(mediaModel.getMediaId())) {
            player.getChmUserMediaModel().remove(mediaModel.getMediaId());

            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(mediaModel);
            }
        } else {
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(mediaModel);
            }
        }
    }

    private void onMediaPublishDeny(LPMediaModel mediaModel) throws Exception {
        // Unlike the republish case, the player entry is removed only when the model also has a
        // user. Without one, the deny is still emitted.
        if (mediaModel.getUser() != null && player.getChmUserMediaModel().containsKey(mediaModel.getMediaId())) {
            player.getChmUserMediaModel().remove(mediaModel.getMediaId());
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(mediaModel);
            }
        } else {
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(mediaModel);
            }
        }
    }

    private static boolean hasUpdatedUser(LPResRoomUserUpdateModel userUpdateModel) throws Exception {
        return userUpdateModel.user != null;
    }

    private static LPResRoomActiveUserModel getUpdatedUser(LPResRoomUserUpdateModel updateModel) throws Exception {
        return updateModel.user;
    }

    /**
     * The speak-queue list is a copy, but it holds the same model objects, so setting the field on
     * the first match changes the player's entry. The same copy is then made into activeUserList,
     * again only for the first match.
     */
    private void updateUserReplaceNumber(LPUserModel userModel) throws Exception {
        IMediaModel mediaModel = findMediaModelByUserId(userModel.userId, getSpeakQueueList());
        if (mediaModel != null) {
            ((LPUserModel) mediaModel.getUser()).userNumberReplaceMe = userModel.userNumberReplaceMe;
        }
        mediaModel = findMediaModelByUserId(userModel.userId, activeUserList);
        if (mediaModel != null) {
            ((LPUserModel) mediaModel.getUser()).userNumberReplaceMe = userModel.userNumberReplaceMe;
        }
    }

    private IMediaModel findMediaModelByUserId(String userId, List<IMediaModel> list) {
        for (IMediaModel model : list) {
            // TextUtils.equals treats two nulls as equal, so a null userId matches the first entry
            // whose user id is also null.
            if (TextUtils.equals(model.getUser().getUserId(), userId)) {
                return model;
            }
        }
        return null;
    }

    private static IMediaControlModel asSpeakApplyResResult(LPResRoomMediaControlModel resMediaControl) throws Exception {
        return resMediaControl;
    }

    /**
     * Matching relies on LPUserModel.equals against the sender. Removal uses the same object, and
     * the sender is returned whether or not it was in the list.
     */
    private IMediaModel removeFromApplyList(LPResRoomStuSpeakApplyModel studentApplyModel) throws Exception {
        for (LPUserModel userModel : applyList) {
            if (userModel.equals(studentApplyModel.from)) {
                applyList.remove(studentApplyModel.from);
                return studentApplyModel.from;
            }
        }
        return studentApplyModel.from;
    }

    private static IMediaControlModel asSpeakApplyRes(LPResRoomMediaControlModel it) throws Exception {
        return it;
    }

    /**
     * The emitted value is ignored. Emissions pass only while the current user is neither a
     * teacher or assistant nor a group teacher or assistant.
     */
    private boolean isStudentRole(Boolean aBoolean) throws Exception {
        return !getLPSDKContext().isTeacherOrAssistant() && !getLPSDKContext().isGroupTeacherOrAssistant();
    }

    private void notifySpeakApplyDeny(IMediaModel mediaModel) throws Exception {
        if (speakApplyDenySubject != null) {
            speakApplyDenySubject.onNext(mediaModel);
        }
    }

    /**
     * Extra streams count as well, so one screen-share stream with video on makes this true. An
     * empty list gives false.
     */
    private boolean hasVideoOn(List<IMediaModel> list) {
        for (IMediaModel model : list) {
            if (model.isVideoOn()) {
                return true;
            }
            if (model.hasExtraStreams()) {
                for (IMediaModel streamModel : model.getExtraStreams()){
                    if (streamModel.isVideoOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void requestSpeakApply(OnSpeakApplyCountDownListener countDownListener) {
        // 若不允许上麦，则提示并返回
        if (getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            // The listener gets onTimeOut before the error -22 is reported, so the UI can close
            // its countdown even though no request was sent.
            if (countDownListener != null) {
                countDownListener.onTimeOut();
            }
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-22));
            return;
        }
        /* 发上麦申请请求 */
        getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
        // The timeout is in seconds and is ticked every 100 ms. With a 30 s timeout, take keeps
        // 300 ticks (0 to 299), and on completion onSpeakApplyTimeOut cancels the request. A
        // timeout of 0 takes no ticks and cancels at once.
        int requestTime = getLPSDKContext().getPartnerConfig().getRaiseHandTimeout();
        speakApplyDisposable = Observable.interval(0,
                100, TimeUnit.MILLISECONDS)
                .take(requestTime * 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> notifyCountDown(countDownListener, requestTime, aLong),
                        Throwable::printStackTrace, () -> onSpeakApplyTimeOut(countDownListener));
    }

    @Override
    public LPError requestStudentDrawingAuthChange(boolean grant, String user_number) {
        // Only a teacher or assistant may change drawing rights, otherwise -28. A grant for a
        // number already in the set, or a revoke for one not in it, gives -29 and sends nothing.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(-28);
        }
        // The local set is changed before the server confirms, and the whole set is sent. For
        // example, set {a} with grant b sends {a, b}. A later server broadcast to
        // applyStudentDrawingAuth overwrites the set again. null means success.
        LPReRoomStudentAuthModel resStudentPaintAuthModel = new LPReRoomStudentAuthModel();
        if (grant && !studentsDrawingAuthSet.contains(user_number)) {
            studentsDrawingAuthSet.add(user_number);
            resStudentPaintAuthModel.studentsPaintAuth = studentsDrawingAuthSet;
        } else if (!grant && studentsDrawingAuthSet.contains(user_number)) {
            studentsDrawingAuthSet.remove(user_number);
            resStudentPaintAuthModel.studentsPaintAuth = studentsDrawingAuthSet;
        } else {
            return LPError.getNewError(-29);
        }
        getLPSDKContext().getRoomServer().requestStudentDrawingAuth(true, resStudentPaintAuthModel);
        return null;
    }

    @Override
    public void controlRemoteSpeak(String user_id, boolean allow_video, boolean allow_audio) {
        // The boolean result of controlRemoteUser is discarded here.
        controlRemoteUser(user_id, allow_video, allow_audio);
    }

    @Override
    public boolean enableAsCamera() {
        // This local variable shadows the field of the same name, so only replacedUser is recorded
        // on success. It finds the first main-camera entry in activeUserList whose user the
        // current user can replace.
        IMediaModel asCameraModel = findCameraMediaModel(activeUserList, getLPSDKContext().getCurrentUser());
        if (asCameraModel == null) {
            return false;
        }
        // Outside NewSmallGroup rooms, replacement is refused when the target user also has a
        // main-screen share or media stream in the speak queue.
        if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.NewSmallGroup) {
            // 当前摄像头用户同时在主视频中的情况禁止替换摄像头
            for (IMediaModel mediaModel : getSpeakQueueList()) {
                if (TextUtils.equals(asCameraModel.getUser().getNumber(), mediaModel.getUser().getNumber())) {
                    if (mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare
                            || mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.Media) {
                        return false;
                    }
                }
            }
        }
        replacedUser = asCameraModel.getUser();
        return true;
    }

    @Override
    public boolean enableAttachPhoneCamera() {
        // All of these must hold: WebRTC is in use, the partner flag equals 1, and the current
        // user is the presenter recorded from server events.
        if (!getLPSDKContext().getAVManager().isUseWebRTC()) {
            return false;
        }
        if (getLPSDKContext().getPartnerConfig().enableAttachPhoneCamera == 1
                && TextUtils.equals(presenterId, getLPSDKContext().getCurrentUser().userId)) {
            return true;
        }
        return false;
    }

    @Override
    public List<IMediaModel> getActiveUserList() {
        // The live list is returned, so callers see later edits and can change the shared state.
        return activeUserList;
    }

    @Override
    public List<IUserModel> getApplyList() {
        return new ArrayList<>(applyList);
    }

    @Override
    public List<IMediaModel> getMixActiveUserList() {
        return activeUserList;
    }

    @Override
    public IMediaModel getMixedStreamingModel() {
        return mixedStreamingModel;
    }

    @Override
    public IMediaModel getAsCameraModel() {
        return asCameraModel;
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        // Each call wraps the current subject, so it fails before start() has created
        // activeUsersSubject.
        return activeUsersSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Flowable<String> getObservableOfPresenterChange() {
        return getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().newObservableOfParameterChanged();
    }

    @Override
    public Observable<String> getObservableOfPresenterIn() {
        return presenterInSubject;
    }

    @Override
    public Observable<String> getObservableOfAsCameraUrl(int os) {
        // The replace-camera URL is requested for the current user and OS. Its "user_number" query
        // parameter, when present and non-empty, is pushed to the online-user view model as the
        // replaced number.
        return getLPSDKContext().getWebServer().requestAsCameraUrl(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken(),
                getLPSDKContext().getCurrentUser().getNumber(), os, getLPSDKContext().getCurrentUser().getType().getType())
                .doOnNext(this::parseReplacedNumber);
    }

    private void parseReplacedNumber(String url) throws Exception {
        Uri uri = Uri.parse(url);
        String replacedNumber = uri.getQueryParameter("user_number");
        if (!TextUtils.isEmpty(replacedNumber)) {
            getLPSDKContext().getOnlineUserVM().updateReplacedNumber(replacedNumber);
        }
    }

    @Override
    public Observable<Boolean> getObservableOfStopAsCamera() {
        return getLPSDKContext().getGlobalVM().getObservableOfScreenStop();
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        // The filter runs on each emission, so for teachers and assistants nothing passes. A new
        // subscriber first gets the BehaviorSubject's latest value, if that value passes.
        return drawingAuthSubject.filter(this::isStudentRole);
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfDrawingAuth() {
        return drawingAuthSubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        // Created on first request. Emit sites check this field for null, so responses that arrive
        // before anyone asks are dropped.
        if (speakResponseSubject == null) {
            speakResponseSubject = PublishSubject.create();
        }
        return speakResponseSubject;
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        if (speakApplySubject == null) {
            speakApplySubject = PublishSubject.create();
        }
        return speakApplySubject;
    }

    @Override
    @Deprecated
    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        if (speakApplyDenySubject == null) {
            speakApplyDenySubject = PublishSubject.create();
        }
        return speakApplyDenySubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakApplyResResult() {
        if (speakApplyResResultSubject == null) {
            speakApplyResResultSubject = PublishSubject.create();
        }
        return speakApplyResResultSubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return getLPSDKContext().getAVManager().getRecorder().getMediaControlModelPublishSubject()
                .map(LPSpeakQueueViewModel::asMediaControl);
    }

    private static IMediaControlModel asMediaControl(LPResRoomMediaControlModel resMediaControl) throws Exception {
        return resMediaControl;
    }

    @Override
    public PublishSubject<IMediaModel> getObservableOfMixModeMediaPublish() {
        return mixModeMediaPublishSubject;
    }

    @Override
    public PublishSubject<IUserModel> getObservableOfMixModePresenterChange() {
        return mixModePresenterChangeSubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControlDeny() {
        // The recorder is cast to LPRecorderImpl, so this works only when the AV manager returns
        // that implementation.
        return ((LPRecorderImpl) getLPSDKContext().getAVManager().getRecorder()).getMediaControlDenyPublishSubject()
                .map(LPSpeakQueueViewModel::asMediaControlDeny);
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaDeny() {
        if (mediaDenySubject == null) {
            mediaDenySubject = PublishSubject.create();
        }
        return mediaDenySubject;
    }

    @Override
    public PublishSubject<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublishSubject;
    }

    @Override
    public void agreeSpeakApply(String request_user_id) {
        // Only the first applicant with this id is handled. If the user is online and the
        // media-state check reports an error, the error is raised and no reply is sent. An
        // applicant not found online is still accepted. The entry leaves applyList later, in
        // onSpeakApplyRes.
        for (LPUserModel requestUser : applyList) {
            if (requestUser.getUserId().equals(request_user_id)) {
                IUserModel userModel = getLPSDKContext().getOnlineUserVM().getUserById(request_user_id);
                if (userModel != null) {
                    LPUserModel remoteUser = (LPUserModel) userModel;
                    LPError error = CommonUtils.getMediaState(getLPSDKContext().getContext(), remoteUser);
                    if (error != null) {
                        getLPSDKContext().getRoomErrorListener().onError(error);
                        return;
                    }
                }
                getLPSDKContext().getRoomServer().responseStuSpeakApply(requestUser, true);
                break;
            }
        }
    }

    @Override
    public void disagreeSpeakApply(String request_user_id) {
        for (LPUserModel requestUser : applyList) {
            if (requestUser.getUserId().equals(request_user_id)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(requestUser, false);
                break;
            }
        }
    }

    @Override
    public void cancelSpeakApply() {
        // Audition users skip the whole cancel, including disposing the countdown.
        if (getLPSDKContext().isAudition()) {
            return;
        }
        LPRxUtils.dispose(speakApplyDisposable);
        getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
    }

    @Override
    public void closeOtherSpeak(String toCloseUserId) {
        // The && binds tighter than ||, so the call returns for an empty id, or when a teacher is
        // known and the id is that teacher's.
        if (TextUtils.isEmpty(toCloseUserId) || getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(toCloseUserId)) { // 不能踢老师
            return;
        }
        LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
        // Only a user with an entry in the player map, looked up by user id, can be closed.
        // speak_state 1 here differs from the 0 sent by controlRemoteUser.
        LPMediaModel mediaModel = getSpeakerMediaModel(toCloseUserId);
        if (mediaModel == null) {
            return;
        }
        mediaControlModel.user = mediaModel.user;
        mediaControlModel.audio_on = false;
        mediaControlModel.video_on = false;
        mediaControlModel.speak_state = 1;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(mediaControlModel);
    }

    /**
     * 通用的请求控制远端用户音视频接口
     * {@link #closeOtherSpeak(String)}
     * {@link #controlRemoteSpeak(String, boolean, boolean)}
     */
    @Override
    public boolean controlRemoteUser(String user_id, boolean allow_video, boolean allow_audio) {
        // An empty id or the teacher's id returns false without sending anything.
        if (TextUtils.isEmpty(user_id) || getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(user_id)) { // 不能踢老师
            return false;
        }

        // The media-state check runs only when the user is found in the speak queue or online
        // list. An unknown id skips straight to sending the control.
        IUserModel remoteUserModel = getUserById(user_id);
        if (remoteUserModel != null) {
            {
                LPUserModel remoteUser = (LPUserModel) remoteUserModel;
                LPError error = CommonUtils.getMediaState(getLPSDKContext().getContext(), remoteUser, allow_video, allow_audio);
                if (error != null) {
                    // When the target is the user replacing the current user's camera, the error
                    // text is swapped for the one about a backstage camera that cannot be
                    // controlled.
                    if (isReplacedUser() && TextUtils.equals(asCameraModel.getUser().getUserId(), user_id)) {
                        error.setMessage(getLPSDKContext().getContext().getString(R.string.live_acamera_backstage_cannot_control));
                    }
                    getLPSDKContext().getRoomErrorListener().onError(error);
                    return false;
                }
            }
        }

        LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
        // The control carries a user model built from the id alone, plus the requested flags.
        mediaControlModel.user = new LPUserModel(user_id);
        mediaControlModel.audio_on = allow_audio;
        mediaControlModel.video_on = allow_video;
        mediaControlModel.speak_state = 0;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(mediaControlModel);
        return true;
    }

    private LPMediaModel getSpeakerMediaModel(String targetUserId) {
        // Looks up the player map with the user id as the key.
        if (player.getChmUserMediaModel().containsKey(targetUserId)) {
            LPMediaModel mediaModel = player.getChmUserMediaModel().get(targetUserId);
            return mediaModel;
        }
        return null;
    }

    @Override
    public boolean getDrawingAuth() {
        // Returns false before start(), before the first auth broadcast, or when the latest value
        // is false.
        return drawingAuthSubject != null && drawingAuthSubject.getValue() != null && drawingAuthSubject.getValue();
    }

    @Override
    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    @Override
    public Observable<BJYRtcCommon.VideoMirrorMode> getObservableOfMySelfMirrorMode() {
        return mySelfMirrorModeSubject;
    }

    @Override
    public Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        return mirrorModeSubject;
    }

    @Override
    @Nullable
    public String getPresenter() {
        // Reads the shared presenter parameter, which holds the mixed-stream id instead of a real
        // user while mixed mode is on.
        return (String) getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();
    }

    @Override
    public List<IMediaModel> getSpeakQueueList() {
        if (player != null && player.getChmUserMediaModel() != null) {
            // A new list each call, but the media models in it are the player's own objects.
            return new ArrayList<>(player.getChmUserMediaModel().values());
        }
        return new ArrayList<>();
    }

    @Override
    public Set<String> getStudentsDrawingAuthSet() {
        return studentsDrawingAuthSet;
    }

    @Override
    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    @Override
    public IUserModel getReplacedUser() {
        // replacedUser is returned only while an as-camera model exists or the current user has a
        // replace number. Otherwise a stale value stays hidden.
        if (hasAsCameraUser() || !TextUtils.isEmpty(getLPSDKContext().getCurrentUser().replaceUserNumber)) {
            return replacedUser;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasAsCameraUser() {
        return asCameraModel != null;
    }

    @Override
    public boolean isCloseOldPresenterMedia() {
        return getLPSDKContext().getPartnerConfig().enableAutoCloseOldPresenterMedia;
    }

    @Override
    public boolean isMixModeOn() {
        return mixModeState == 1;
    }

    @Override
    public boolean isPresenterUser(IUserModel userModel) {
        return TextUtils.equals(userModel.getUserId(), presenterId);
    }

    @Override
    public boolean isReplacedUser() {
        // True only when some user is replacing a camera and that user can replace the current
        // user.
        return hasAsCameraUser() && asCameraModel.getUser().canReplaceOtherUser(getLPSDKContext().getCurrentUser());
    }

    @Override
    public boolean isSpeakersFull() {
        // -1 means no limit. With a limit of 6 and six entries in the player map, the queue counts
        // as full.
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers == -1) {
            return false;
        }
        return player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers;
    }

    @Override
    public void requestMirrorModeSwitch(String userNumber, String replaceNumber, boolean isHorizonMirror, boolean isVerticalMirror) {
        // Only a teacher or assistant may send the request. Others get error -13 with a localized
        // message.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestMirrorModeSwitch(userNumber, replaceNumber, isHorizonMirror, isVerticalMirror);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(
                    new LPError(-13, getLPSDKContext().getContext().getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission))
            );
        }
    }

    @Override
    public void requestMirrorModeAllSwitch(boolean isHorizonMirror, boolean isVerticalMirror) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestMirrorModeAllSwitch(isHorizonMirror, isVerticalMirror);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(
                    new LPError(-13, getLPSDKContext().getContext().getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission))
            );
        }
    }

    @Override
    public boolean isSupportMixStreaming() {
        // Mixing needs a non-pure-WebRTC config in a Multi room with a non-zero WebRTC type.
        // Students then always mix. Other roles mix only when a presenter exists and it is someone
        // else.
        if (getLPSDKContext().getPartnerConfig().pureWebrtcLargeClass != 0) {
            return false;
        }
        if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.Multi
                || getLPSDKContext().getRoomInfo().webRTCType == 0) {
            return false;
        }
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            return true;
        }

        // 没有或者为当前用户 全流模式
        if (TextUtils.isEmpty(presenterId) || presenterId.equals(getLPSDKContext().getCurrentUser().userId)) {
            return false;
        }

        return true;
    }

    @Override
    public Observable<Boolean> getObservableOfWebrtcMode() {
        return webrtcModeSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public void requestActiveUsers() {
        getLPSDKContext().getRoomServer().requestUserActive();
    }

    @Override
    public void requestSpeakApply() {
        // 超出上麦人数限制则拦截
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers != -1 &&
                player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-20, "超出最大上麦人数"));
            return;
        }
        // 若不允许上麦，则提示并返回
        if (getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(-22, "已禁止举手"));
            return;
        }
        getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
    }

    @Override
    public void requestSwitchPresenter(String newPresenterId) {
        // Nothing is sent for an empty id, for the current presenter, or when switching is
        // disabled in config.
        if (TextUtils.isEmpty(newPresenterId)) {
            return;
        }

        if (newPresenterId.equals(getPresenter())) {
            return;
        }

        if (getLPSDKContext().getPartnerConfig().isEnableSwitchPresenter == 0) {
            return;
        }

        // 角色非老师，小助教变换主讲无权限，或小助教未设置成主讲，无权限
        if (getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher
                && !(getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                && getLPSDKContext().getPartnerConfig().enableAssistantTurnPresenter
                && getLPSDKContext().isPresenter())) {
            // Only a teacher may switch, or an assistant who is the presenter with assistant
            // switching enabled.
            return;
        }

        getLPSDKContext().getRoomServer().requestSwitchPresenter(newPresenterId);
    }

    @Override
    public void sendSpeakInvite(int agree) {
        getLPSDKContext().getGlobalVM().sendSpeakInviteRes(agree);
    }

    @Override
    public boolean sendSpeakInviteReq(String teacherId, boolean invite) {
        IUserModel userModel = getLPSDKContext().getOnlineUserVM().getUserById(teacherId);
        // The media-state check runs only when inviting a user found online. A revoke, or an
        // unknown id, is sent without it.
        if (userModel != null && invite) {
            LPUserModel remoteUser = (LPUserModel) userModel;
            LPError error = CommonUtils.getMediaState(getLPSDKContext().getContext(), remoteUser);
            if (error != null) {
                getLPSDKContext().getRoomErrorListener().onError(error);
                return false;
            }

        }

        LPSpeakInviteModel speakInviteModel = new LPSpeakInviteModel();
        speakInviteModel.to = teacherId;
        speakInviteModel.invite = invite ? 1 : 0;
        getLPSDKContext().getRoomServer().sendSpeakInviteReq(speakInviteModel);

        return true;
    }

    @Override
    public void setMixModeOn(boolean on) {
        LPLogger.d("setMixModeOn:" + on);
        // The request is dropped when mixing is unsupported or the state already matches. The
        // initial -1 matches neither, so the first call always goes through.
        if (!isSupportMixStreaming()) {
            return;
        }

        if (mixModeState == (on ? 1 : 0)) {
            return;
        }

        if (on) {
            startMixModeOn();
        } else {
            stopMixMode();
        }

    }

    /**
     * 未上课时只把在线用户的流置为关闭，已上课则进入合流模式
     */
    private void startMixModeOn() {
        // Before class starts, the state becomes 1 and an all-off copy is emitted for each active
        // user. The list entries themselves are left unchanged. After class starts, the full
        // switch runs with the current presenter.
        if (!getLPSDKContext().getGlobalVM().isClassStarted()) {
            mixModeState = 1;
            List<IMediaModel> activeUserList = this.activeUserList;
            if (activeUserList != null && !activeUserList.isEmpty()) {
                for (IMediaModel mediaModel : this.activeUserList) {
                    LPMediaModel toZero = new LPMediaModel();
                    toZero.user = (LPUserModel) mediaModel.getUser();
                    toZero.videoOn = false;
                    toZero.audioOn = false;
                    toZero.keepAlive = false;
                    toZero.mediaId = mediaModel.getRealMediaId();
                    mediaPublishSubject.onNext(toZero);
                }
            }
            return;
        }
        enterMixStreamMode(presenterId);
    }

    /**
     * 关闭合流流，重新发布各用户自己的流
     */
    private void stopMixMode() {
        LPLogger.e("stopMixStreamMode");
        // The mixed model is emitted with both flags off, then each active entry is emitted again
        // as it stands, so listeners replace the mix with per-user streams.
        mixModeState = 0;
        LPMediaModel mixMediaModel = mixedStreamingModel.getMediaModel();
        mixMediaModel.audioOn = false;
        mixMediaModel.videoOn = false;
        mediaPublishSubject.onNext(mixMediaModel);
        for (IMediaModel model : activeUserList) {
            LPLogger.d("notify media publish " + model.toString());
            mediaPublishSubject.onNext(model);
        }
        // If the shared parameter no longer holds the mixed user's id, that real presenter is
        // adopted. The parameter is then set with notification, so presenter listeners see a real
        // user again. A null parameter would throw here.
        if (!((String) getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter())
                .equals(mixMediaModel.getUser().getUserId())) {
            presenterId = (String) getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();
        }
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(presenterId);
        // WebRTC mode is switched on after one second. destroy() cancels the switch if it is still
        // pending.
        handler.postDelayed(() -> turnOnWebrtcMode(), 1000L);
    }

    private void turnOnWebrtcMode() {
        webrtcModeSubject.setParameter(true);
    }

    @Override
    public void setWebrtcMode(boolean on) {
        // In mixed-capable rooms this does nothing. Otherwise the mode is on when requested or
        // when isUserPublishing holds for the presenter.
        if (isSupportMixStreaming()) {
            return;
        }
        webrtcModeSubject.setParameter(on || isPresenterPublishing());
    }

    @Override
    public void stopAsCameraUser() {
        if (hasAsCameraUser()) {
            // Asks the server to stop the replacement and clears the replaced number with an empty
            // string. asCameraModel itself stays until later events clear it.
            getLPSDKContext().getRoomServer().requestThrowScreenStop(getLPSDKContext().getCurrentUser().getUserId(),
                    asCameraModel.getUser().getUserId());
            getLPSDKContext().getOnlineUserVM().updateReplacedNumber("");
        }

    }

    @Override
    public void stopPublish() {
        // When mixing is supported, stopping falls back to mixed mode. Otherwise WebRTC mode turns
        // off only if no active entry or extra stream has audio or video on.
        if (isSupportMixStreaming()) {
            setMixModeOn(true);
        } else if (!hasAnyPublishingStream()) {
            webrtcModeSubject.setParameter(false);
        }
    }

    private void cancelSpeakApplyOnAudioOn(LPResRoomMediaControlModel mediaControlModel) throws Exception {
        // A remote control that turns audio on while the countdown still runs cancels the pending
        // raise-hand request. Controls that arrive after the countdown ended are ignored.
        if (!mediaControlModel.isAudioOn()) {
            return;
        }
        if (speakApplyDisposable == null || speakApplyDisposable.isDisposed()) {
            return;
        }

        LPRxUtils.dispose(speakApplyDisposable);
        getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
    }


    private void onSpeakApplyRes(IMediaControlModel mediaModel) throws Exception {
        // The first applicant with the responder's id is removed. The response is then forwarded,
        // and the countdown stops if the response is for the current user.
        for (LPUserModel user : applyList) {
            if (user.getUserId().equals(mediaModel.getUser().getUserId())) {
                applyList.remove(user);
                break;
            }
        }
        if (speakResponseSubject != null) {
            speakResponseSubject.onNext(mediaModel);
        }
        if (getLPSDKContext().getCurrentUser().getUserId().equals(mediaModel.getUser().getUserId())) {
            LPRxUtils.dispose(speakApplyDisposable);
        }
    }

    private void grantDrawingAuthOnUserIn(LPResRoomUserInModel userInModel) throws Exception {
        // Only the teacher, or an assistant when no teacher is known, grants rights. A student
        // already granted makes the call return -29, which is ignored.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                && getLPSDKContext().getTeacherUser() == null)) {
            requestStudentDrawingAuthChange(true, userInModel.getUser().getNumber());
        }
    }

    private void applyStudentDrawingAuth(LPReRoomStudentAuthModel authModel) throws Exception {
        // The server list replaces the set outright. A null list leaves it empty, so the current
        // user's flag becomes false.
        studentsDrawingAuthSet.clear();
        if (authModel.studentsPaintAuth != null) {
            studentsDrawingAuthSet.addAll(authModel.studentsPaintAuth);
        }
        drawingAuthSubject.onNext(studentsDrawingAuthSet.contains(getLPSDKContext().getCurrentUser().getNumber()));
    }

    /**
     * Same scan as hasVideoOn, but for audio, including extra streams.
     */
    private boolean hasAudioOn(List<IMediaModel> list) {
        for (IMediaModel model : list) {
            if (model.isAudioOn()) {
                return true;
            }
            if (model.hasExtraStreams()) {
                for (IMediaModel streamModel : model.getExtraStreams()){
                    if (streamModel.isAudioOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void onReLogin(Integer integer) throws Exception {
        requestActiveUsers();
    }

    private void onPresenterChange(LPPresenterChangeModel p2) throws Exception {
        // Any camera replacement is stopped first on every presenter change.
        stopAsCameraUser();
        // 大班需要处理合流，除学生外，其他角色需要在主讲切换时处理发流，主讲切换为自己，不在流模式就直接发，反之停止
        if (isLargeClassMultiRoom() && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Student
                && !p2.presenterId.equals(presenterId)) {
            // Only non-student users in a large multi room, whose recorded presenter really
            // changes, reach this. The old presenter, with neither video nor audio attached and
            // not yet mixing, switches to mixing on the new presenter.
            if (getLPSDKContext().getCurrentUser().getUserId().equals(presenterId)) { // 旧主讲
                LPRecorder recorder = getLPSDKContext().getAVManager().getRecorder();
                if (recorder != null) {
                    if (!recorder.isVideoAttached() && !recorder.isAudioAttached()) {
                        if (mixModeState != 1) {
                            enterMixStreamMode(p2.presenterId); // 主讲切换，订阅新主讲
                        }
                    }
                }
            }
            // The user who becomes the presenter leaves mixed mode so their own streams are
            // published again.
            if (getLPSDKContext().getCurrentUser().getUserId().equals(p2.presenterId)
                    && mixModeState == 1) { // 自己成为主讲
                stopMixMode();
            }
        }
        // In mixed mode, the mixed user takes the new presenter's avatar, type and name when that
        // user can be found.
        if (mixModeState == 1) {
            LPUserModel mixUser = buildMixStreamUser();
            IUserModel newPresenter = getUserById(p2.presenterId);
            if (newPresenter != null) {
                mixUser.avatar = newPresenter.getAvatar();
                mixUser.type = newPresenter.getType();
                mixUser.name = newPresenter.getName();
            }
            // With no new presenter, the mixed model is darkened and emitted only if it was on,
            // and empty strings are sent to the presenter parameter and presenterIn.
            if (TextUtils.isEmpty(p2.presenterId)) { // 无主讲时黑掉
                if (mixedStreamingModel.videoOn || mixedStreamingModel.audioOn) {
                    mixedStreamingModel.audioOn = false;
                    mixedStreamingModel.videoOn = false;
                    mixedStreamingModel.setUser(mixUser);
                    mediaPublishSubject.onNext(mixedStreamingModel);
                }
                getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter("");
                if (presenterInSubject != null) {
                    presenterInSubject.onNext("");
                }
            } else {
                // presenterId still holds the old value here. Going from no presenter to one
                // publishes the mixed model with the current aggregate flags.
                if (TextUtils.isEmpty(presenterId)) {
                    mixedStreamingModel.setUser(mixUser);
                    mixedStreamingModel.audioOn = hasAudioOn(activeUserList);
                    mixedStreamingModel.videoOn = hasVideoOn(activeUserList);
                    mediaPublishSubject.onNext(mixedStreamingModel);
                }
            }
            // The new id is written silently, and mixed-mode listeners get the mixed user instead
            // of a presenter id.
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(p2.presenterId);
            mixModePresenterChangeSubject.onNext(mixUser);
        } else {
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(p2.presenterId);
            if (TextUtils.isEmpty(p2.presenterId)) {
                if (presenterInSubject != null) {
                    presenterInSubject.onNext("");
                }
            }
        }
        // Updated last, so every comparison above uses the previous presenter.
        presenterId = p2.presenterId;
    }


    private void onSpeakApplyResResult(IMediaControlModel action) throws Exception {
        // Results are forwarded only to teachers and assistants, and only once the subject has
        // been requested.
        if (getLPSDKContext().isTeacherOrAssistant() && speakApplyResResultSubject != null) {
            speakApplyResResultSubject.onNext(action);
        }
    }

    private void onMirrorModeSwitch(LPMirrorModeModel mirrorModeModel) throws Exception {
        // Every switch is forwarded. The current user's mode is emitted only for broadcasts, or
        // for events aimed at their own number, and only when the computed mode differs from the
        // stored one.
        mirrorModeSubject.onNext(mirrorModeModel);
        if (mirrorModeModel.isToAll || getLPSDKContext().getCurrentUser().number.equals(mirrorModeModel.userNumber)) {

            BJYRtcCommon.VideoMirrorMode targetMode = CommonUtils.transfer2MirrorModeEnum(mirrorModeModel.horizonMirrorMode == 1, mirrorModeModel.verticalMirrorMode == 1);
            if (mirrorMode != targetMode) {
                mySelfMirrorModeSubject.onNext(targetMode);
            }
            mirrorMode = targetMode;
        }
        // A broadcast turning an axis on adds every active entry's number plus the current user's.
        // Turning it off clears that set. A single-user event adds or removes just that number.
        if (mirrorModeModel.isToAll) {
            if (mirrorModeModel.horizonMirrorMode == 1) {
                for (IMediaModel model : activeUserList) {
                    horizontalMirrorModeSet.add(model.getUser().getNumber());
                }
                horizontalMirrorModeSet.add(getLPSDKContext().getCurrentUser().getNumber());
            } else {
                horizontalMirrorModeSet.clear();
            }
            if (mirrorModeModel.verticalMirrorMode == 1) {
                for (IMediaModel model : activeUserList) {
                    verticalMirrorModeSet.add(model.getUser().getNumber());
                }
                verticalMirrorModeSet.add(getLPSDKContext().getCurrentUser().getNumber());
            } else {
                verticalMirrorModeSet.clear();
            }
        } else {
            if (mirrorModeModel.horizonMirrorMode == 1) {
                horizontalMirrorModeSet.add(mirrorModeModel.userNumber);
            } else {
                horizontalMirrorModeSet.remove(mirrorModeModel.userNumber);
            }
            if (mirrorModeModel.verticalMirrorMode == 1) {
                verticalMirrorModeSet.add(mirrorModeModel.userNumber);
            } else {
                verticalMirrorModeSet.remove(mirrorModeModel.userNumber);
            }
        }
    }

    private IUserModel getUserById(String targetUserId) {
        // Users in the speak queue are searched before the online-user view model.
        for (IMediaModel mediaModel : getSpeakQueueList()) {
            if (mediaModel.getUser().getUserId().equals(targetUserId)) {
                return mediaModel.getUser();
            }
        }
        return getLPSDKContext().getOnlineUserVM().getUserById(targetUserId);
    }

    private void onSpeakApply(IMediaModel action) throws Exception {
        if (speakApplySubject != null) {
            speakApplySubject.onNext(action);
        }
    }

    private IMediaModel onStuSpeakApply(LPResRoomStuSpeakApplyModel studentSpeakApplyModel) throws Exception {
        // A repeated application returns the sender without adding a second entry.
        for (LPUserModel user : applyList) {
            if (user.getUserId().equals(studentSpeakApplyModel.from.getUserId())) {
                return studentSpeakApplyModel.from;
            }
        }
        applyList.add(studentSpeakApplyModel.from);
        return studentSpeakApplyModel.from;
    }

    private void updateTeacherUser(LPResRoomActiveUserListModel models) throws Exception {
        // The first teacher in the list is recorded. A list without one leaves the stored teacher
        // unchanged.
        for (LPResRoomActiveUserModel user : models.user_list) {
            if (user.getType() == LPConstants.LPUserType.Teacher) {
                getLPSDKContext().setTeacherUser(user);
                break;
            }
        }
    }

    private List toActiveUserList(LPResRoomActiveUserListModel activeUserListModel) throws Exception {
        // presenterIn gets the raw presenter id. The returned copy lets the later filters remove
        // entries without touching the server model's list.
        if (presenterInSubject != null) {
            presenterInSubject.onNext(activeUserListModel.presenterId);
        }
        return new ArrayList<>(activeUserListModel.user_list);
    }

    private void publishActiveUsers(List list) throws Exception {
        activeUsersSubject.onNext(list);
    }

    private List filterReplacedUsers(List allList) throws Exception {
        // 为了隐藏替换后台的用户名称
        if (asCameraModel != null) {
            // If no main camera in the list can be replaced by the as-camera user, the replacement
            // is taken as over and the field is cleared.
            IMediaModel bakMediaModel = findCameraMediaModel(allList, asCameraModel.getUser());
            if (bakMediaModel == null) {
                asCameraModel = null;
            } else {
                // The replaced user's camera shows video whenever the replacing camera does.
                replacedUser = bakMediaModel.getUser();
                if (asCameraModel.isVideoOn()) {
                    if (bakMediaModel instanceof LPResRoomActiveUserModel) {
                        ((LPResRoomActiveUserModel) bakMediaModel).videoOn = true;
                    }
                    if (bakMediaModel instanceof LPMediaModel) {
                        ((LPMediaModel) bakMediaModel).videoOn = true;
                    }
                } else {
                    // 被替换者没有主画面时，需要把被替换者视频关闭
                    boolean hasMainScreen = false;
                    // With the replacing video off, the replaced user keeps video only if they
                    // have a main-screen share or media stream. NewSmallGroup rooms skip this
                    // check, so video always goes off there.
                    if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.NewSmallGroup) {
                        for (IMediaModel media : (List<IMediaModel>) allList) {
                            if (TextUtils.equals(bakMediaModel.getUser().getNumber(), media.getUser().getNumber())) {
                                if (media.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare
                                        || media.getMediaSourceType() == LPConstants.MediaSourceType.Media) {
                                    hasMainScreen = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!hasMainScreen) {
                        if (bakMediaModel instanceof LPResRoomActiveUserModel) {
                            ((LPResRoomActiveUserModel) bakMediaModel).videoOn = false;
                        }
                        if (bakMediaModel instanceof LPMediaModel) {
                            ((LPMediaModel) bakMediaModel).videoOn = false;
                        }
                    }
                }
            }
        }
        // Only the first entry carrying a replace number is removed. The break also ends iteration
        // before the removal could upset the loop.
        for (IMediaModel mediaModel : (List<IMediaModel>) allList) {
            if (!TextUtils.isEmpty(mediaModel.getUser().getReplaceNumber())) {
                allList.remove(mediaModel);
                break;
            }
        }
        return allList;
    }

    private List applyMixStreamFilter(List allList) throws Exception {
        // setWebrtcMode is a no-op when mixing is supported, so the flags update WebRTC mode only
        // in rooms without mixing.
        boolean isMixModeOn = isSupportMixStreaming();
        LPLogger.d("wtf", "isMixModeOn:" + isMixModeOn);
        boolean hasAudioOn = hasAudioOn(allList);
        boolean hasVideoOn = hasVideoOn(allList);
        setWebrtcMode(hasAudioOn || hasVideoOn);
        if (isMixModeOn) {
            mixModeState = 1;
            mixedStreamingModel.setUser(buildMixStreamUser());
            mixedStreamingModel.audioOn = hasAudioOn;
            mixedStreamingModel.videoOn = hasVideoOn;
            mixedStreamingModel.isMixedStream = true;
            // The presenter parameter is set to the mixed id without notifying listeners.
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(FAKE_MIX_STREAM_USER_ID);

            List<IMediaModel> mixList = new ArrayList<>();
            boolean isPresenterExist = false;
            for (IMediaModel media : (List<IMediaModel>) allList) {
                if (media.getUser().getUserId().equals(presenterId)) {
                    isPresenterExist = true;
                    break;
                }
            }

            // The list becomes the single mixed model when the presenter is among the entries,
            // else empty. For example, presenter A with video on and B with audio on yields [mixed
            // model, audio on, video on].
            if (isPresenterExist) {
                mixList.add(mixedStreamingModel);
            }
            return mixList;
        } else {
            mixModeState = 0;
        }
        return allList;
    }


    private void handleActiveUserList(LPResRoomActiveUserListModel activeUserList) throws Exception {
        // The presenter is stored silently first, so the later pipeline steps see the new id.
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(activeUserList.presenterId);
        presenterId = activeUserList.presenterId;
        // 同步用户，不做增量更新，按需下拉大列表
        if (!player.getChmUserMediaModel().isEmpty()) {
            for (LPMediaModel remoteStream : player.getChmUserMediaModel().values()) {
                player.playAVClose(remoteStream.getUser().getUserId());
            }
            player.getChmUserMediaModel().clear();
        }
        this.activeUserList.clear();
        // Every user's media model goes into the player map, but a user with a replace number
        // becomes asCameraModel instead of an active entry. If there are several, the last one
        // wins.
        for (LPResRoomActiveUserModel activeUser : activeUserList.user_list) {
            ((LPPlayerBase) player).putUserMediaModel(activeUser.getMediaModel());
            if (!TextUtils.isEmpty(activeUser.getUser().getReplaceNumber())) {
                // 记录摄像头被替换用户
                asCameraModel = activeUser;
            } else {
                // 记录在线用户列表
                this.activeUserList.add(activeUser);
                if (activeUser.hasExtraStreams()) {
                    // Extra streams with both audio and video off are removed from the user's own
                    // list and not tracked.
                    for (Iterator<LPResRoomActiveUserModel> iterator = activeUser.extMedia.iterator(); iterator.hasNext(); ) {
                        LPResRoomActiveUserModel streamModel = iterator.next();
                        if (!streamModel.videoOn && !streamModel.audioOn) {
                            iterator.remove();
                            continue;
                        }

                        this.activeUserList.add(streamModel);

                        // 对图片的队列中的ext类型，赋值
                        streamModel.mediaId = LPMediaIdUtils.transferMediaId(streamModel.userId);
                        // The media id has just been derived from the stream's own userId. The
                        // owner's identity fields overwrite it only afterwards, so this order must
                        // hold.
                        streamModel.number = activeUser.number;
                        streamModel.avatar = activeUser.avatar;
                        streamModel.name = activeUser.name;
                        streamModel.userId = activeUser.userId;
                        streamModel.type = activeUser.type;
                        ((LPPlayerBase) player).putExtMediaModel(streamModel.getMediaModel());

                        LPConstants.MediaSourceType mediaSourceType = streamModel.getMediaSourceType();
                        if (mediaSourceType == LPConstants.MediaSourceType.Media
                                || mediaSourceType == LPConstants.MediaSourceType.MainScreenShare) {

                            // In Multi rooms, an open main-screen or media stream turns the
                            // owner's matching flag on, and it never turns a flag off.
                            if (getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.Multi) {

                                // multi房间中，主画面流开启时同步到用户自身的音视频状态
                                if ((!activeUser.videoOn && streamModel.videoOn)) {
                                    activeUser.videoOn = true;
                                }
                                // 只允许开 不允许关
                                if ((!activeUser.audioOn && streamModel.audioOn)) {
                                    activeUser.audioOn = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 进入合流模式，并以指定用户的信息展示合流流
     */
    private void enterMixStreamMode(String previousId) {
        // Each active user is sent an all-off copy, so their separate streams stop in favor of the
        // mix.
        mixModeState = 1;
        for (IMediaModel mediaModel : this.activeUserList) {
            LPMediaModel toZero = new LPMediaModel();
            toZero.user = (LPUserModel) mediaModel.getUser();
            toZero.videoOn = false;
            toZero.audioOn = false;
            toZero.keepAlive = false;
            toZero.mediaId = mediaModel.getRealMediaId();
            mediaPublishSubject.onNext(toZero);
        }

        // The mixed model's flags and profile come from the given user only if that user is found.
        // Otherwise the mixed model keeps its previous user.
        IUserModel preUser = getUserById(previousId);
        if (preUser != null) {
            mixedStreamingModel.audioOn = hasAudioOn(activeUserList);
            mixedStreamingModel.videoOn = hasVideoOn(activeUserList);

            LPUserModel userInfo = buildMixStreamUser();
            userInfo.avatar = preUser.getAvatar();
            userInfo.type = preUser.getType();
            userInfo.name = preUser.getName();

            mixedStreamingModel.setUser(userInfo);
            mediaPublishSubject.onNext(mixedStreamingModel);
        }

        // Unlike applyMixStreamFilter, this notifies presenter listeners of the mixed user's id.
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(mixedStreamingModel.getUser().getUserId());

        boolean isPublishMode = isUserPublishing(previousId);

        webrtcModeSubject.setParameter(isPublishMode);
    }

    /**
     * 合流流使用的虚拟用户，头像等信息取自主讲
     */
    private LPUserModel buildMixStreamUser() {
        // The context's presenter user is preferred. Only when that is absent and the shared
        // parameter holds the mixed id is presenterId looked up, because getPresenter() then no
        // longer names a real user.
        LPUserModel mixUser = new LPUserModel();
        mixUser.userId = FAKE_MIX_STREAM_USER_ID;
        mixUser.number = FAKE_MIX_STREAM_USER_ID;
        IUserModel presenterUser = getLPSDKContext().getPresenterUser();
        if (presenterUser == null && FAKE_MIX_STREAM_USER_ID.equals(getPresenter())) {
            presenterUser = getUserById(presenterId);
        }
        if (presenterUser != null) {
            mixUser.avatar = presenterUser.getAvatar();
            mixUser.name = presenterUser.getName();
            mixUser.type = presenterUser.getType();
            if (presenterUser instanceof LPUserModel) {
                mixUser.cameraCover = ((LPUserModel) presenterUser).cameraCover;
            }
        }
        return mixUser;
    }

    private boolean isUserPublishing(String userId) {
        // False before class starts. After that it is true when the id is the current user's, or
        // when the local recorder has video or audio attached, whatever the id.
        boolean isClassStarted = getLPSDKContext().getGlobalVM().isClassStarted();
        if (!isClassStarted) {
            return false;
        }
        boolean isSelf = getLPSDKContext().getCurrentUser().getUserId().equals(userId);
        LPRecorder recorder = getLPSDKContext().getAVManager().getRecorder();
        boolean isRecording = recorder != null && (recorder.isVideoAttached() || recorder.isAudioAttached());
        return isSelf || isRecording;
    }

    private void onUserOut(LPResRoomUserOutModel p3) throws Exception {
        // 用户下麦/退出
        for (Iterator<LPUserModel> iterator = applyList.iterator(); iterator.hasNext(); ) {
            LPUserModel applyUser = iterator.next();
            // A leaving applicant is removed and reported as a speak_state 1 response, and the
            // method returns. Stream and camera cleanup below is skipped for that event.
            if (applyUser.getUser().getUserId().equals(p3.getSenderUserId())) {
                iterator.remove();
                if (speakResponseSubject != null) {
                    LPResRoomMediaControlModel controlModel = new LPResRoomMediaControlModel();
                    controlModel.user = applyUser;
                    controlModel.speak_state = 1;
                    speakResponseSubject.onNext(controlModel);
                }
                return;
            }
        } // :遍历所有申请用户
        for (Map.Entry<String, LPMediaModel> entry : player.getChmUserMediaModel().entrySet()) {
            // Keys are matched by userId prefix so that extra streams keyed from the user id are
            // closed too. Each matched entry is removed from the map by its own key.
            if (entry.getKey().startsWith(p3.userId)) {
                // Each matched entry is closed by its user id, dropped from the map, and emitted
                // with all flags off. Removing during iteration is allowed on a ConcurrentHashMap.
                LPMediaModel playerMediaModel = entry.getValue();
                if (playerMediaModel == null) {
                    continue;
                }
                player.playAVClose(playerMediaModel.getUser().getUserId());
                player.getChmUserMediaModel().remove(entry.getKey());

                playerMediaModel.videoOn = false;
                playerMediaModel.audioOn = false;
                playerMediaModel.keepAlive = false;
                if (mediaPublishSubject != null) {
                    mediaPublishSubject.onNext(playerMediaModel);
                }
            }
        }

        // 被替代摄像头的用户退出时，通知停止替换摄像头
        if (replacedUser != null) {
            // When the current user is replacing a camera and the replaced user leaves, a
            // screen-stop signal is emitted.
            if (!TextUtils.isEmpty(getLPSDKContext().getCurrentUser().replaceUserNumber) && TextUtils.equals(p3.userId, replacedUser.getUserId())) {
                getLPSDKContext().getGlobalVM().getObservableOfScreenStop().onNext(true);
            }
        }

        // When the replacing user leaves, the current user's video is detached if they were the
        // replaced one. Otherwise the replaced user's player entry is marked video-off and
        // published again.
        if (asCameraModel != null && TextUtils.equals(p3.userId, asCameraModel.getUser().getUserId())) {
            asCameraModel = null;
            if (replacedUser != null) {
                if (TextUtils.equals(getLPSDKContext().getCurrentUser().getNumber(), replacedUser.getNumber())) {
                    getLPSDKContext().getAVManager().getRecorder().detachVideo();
                } else {
                    LPMediaModel previousMediaModel = player.getChmUserMediaModel().get(replacedUser.getUserId());
                    if (previousMediaModel != null) {
                        previousMediaModel.videoOn = false;
                        handleMediaPublish(previousMediaModel);
                    }
                }
                // 退出时检查视频上台情况，负责退出
                if (isLargeClassMultiRoom()
                        && TextUtils.equals(getLPSDKContext().getCurrentUser().getUserId(), presenterId)) {

                    // In a large multi room, a presenter whose camera was replaced sends a
                    // mix-screen change naming themselves.
                    getLPSDKContext().getRoomServer().requestMixScreenChange(getLPSDKContext().getRoomInfo().roomId,
                            getLPSDKContext().getCurrentUser().userId, getLPSDKContext().getCurrentUser().userId, getLPSDKContext().getCurrentUser());
                }

            }
        }

        // The user's entries leave the active list, and the stored teacher is cleared if it was
        // that user.
        removeActiveUser(p3.userId);

        if (getLPSDKContext().getTeacherUser() != null) {
            if (p3.userId.equals(getLPSDKContext().getTeacherUser().getUserId())) {
                getLPSDKContext().setTeacherUser(null);
            }
        }
    }

    private void removeActiveUser(String userId) {
        // Every entry with this user id goes, including extra streams, since those carry their
        // owner's userId.
        for (Iterator<IMediaModel> iterator = activeUserList.iterator(); iterator.hasNext(); ) {
            IMediaModel activeUser = iterator.next();
            if (TextUtils.equals(userId, activeUser.getUser().getUserId())) {
                iterator.remove();
            }
        }
    }

    private void onUserIn(LPResRoomUserInModel p2) throws Exception {
        // 用户进入
        if (player == null) {
            AliYunLogHelper.getInstance().addErrorLog("LPSpeakVM user in player==null");
        }
        // The same account re-entering under a new user id is detected by equal number. Its old
        // stream is closed, removed by media id, and announced with an all-off copy, and the
        // method returns without pruning the active list.
        for (LPMediaModel previousModel : player.getChmUserMediaModel().values()) {
            if (p2.getUser().getUserId().equals(previousModel.getUser().getUserId())) {
                continue;
            }
            if (p2.getUser().getNumber().equals(previousModel.getUser().getNumber())) {
                player.playAVClose(previousModel.getUser().getUserId());
                player.getChmUserMediaModel().remove(previousModel.getMediaId());
                LPMediaModel playerMediaModel = new LPMediaModel();
                playerMediaModel.user = previousModel.user;
                playerMediaModel.videoOn = false;
                playerMediaModel.audioOn = false;
                playerMediaModel.keepAlive = false;
                playerMediaModel.mediaId = previousModel.getRealMediaId();

                previousModel.audioOn = false;
                previousModel.videoOn = false;

                if (mediaPublishSubject != null)
                    mediaPublishSubject.onNext(playerMediaModel);

                return;
            }
        } // :遍历用户

        //移除进入过的同用户名的用户
        if (activeUserList == null) {
            return;
        }
        // Otherwise every active entry with the entering user's number is removed, including
        // entries under the same user id.
        for (Iterator<IMediaModel> iterator = activeUserList.iterator(); iterator.hasNext(); ) {
            IMediaModel previousModel = iterator.next();
            if (p2.getUser().getNumber().equals(previousModel.getUser().getNumber())) {
                iterator.remove();
            }
        }
    }

    private boolean isLargeClassMultiRoom() {
        // Same room test as the first part of isSupportMixStreaming, without the role and
        // presenter checks.
        return getLPSDKContext().getPartnerConfig().pureWebrtcLargeClass == 0
                && getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.Multi
                && getLPSDKContext().getRoomInfo().webRTCType != 0;
    }


    private void publishMedia(LPMediaModel mediaModel) {
        // A normal, non-forced update. The mixed model is emitted only if the aggregate flags
        // change.
        updateMediaModel(mediaModel, false);
    }

    private void handleMediaPublish(LPMediaModel mediaModel) {
        // 进入上麦位置音视频发现有替代摄像头用户
        if (getLPSDKContext().getAVManager().isUseWebRTC()) {
            // With WebRTC on, media from a user who replaces someone's camera goes to
            // handleReplaceUser instead of being published directly.
            if (!TextUtils.isEmpty(mediaModel.user.replaceUserNumber)) {
                handleReplaceUser(mediaModel);
                return;
            }
            // The replaced user's main camera shows video only when the replacing camera does.
            if (hasAsCameraUser() && asCameraModel.getUser().canReplaceOtherUser(mediaModel.user)) {
                if (mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                    mediaModel.videoOn = asCameraModel.isVideoOn();
                    publishMedia(mediaModel);
                    return;
                }
            }
        }
        publishMedia(mediaModel);
    }

    private boolean isPresenterPublishing() {
        return isUserPublishing(presenterId);
    }

    private boolean hasAnyPublishingStream() {
        // True as soon as any active entry or extra stream has audio or video on. An empty list
        // gives false.
        for (IMediaModel model : activeUserList) {
            if (model.isAudioOn() || model.isVideoOn()) {
                return true;
            } else if (model.hasExtraStreams()) {
                for (IMediaModel stream : model.getExtraStreams()) {
                    if (stream.isAudioOn() || stream.isVideoOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * (自己，别人）摄像头用户媒体发布状态
     */
    private void handleReplaceUser(LPMediaModel mediaModel) {
        LPUserModel replaceUserModel = getLPSDKContext().getCurrentUser();
        // 1.替换的是自己的摄像头
        if (mediaModel.user.canReplaceOtherUser(replaceUserModel)) {
            // When the current user's camera is replaced and the replacing video is on, the local
            // camera is detached if no replacement was active. The recorder's attachVideo is then
            // called.
            LPRecorder recorder = getLPSDKContext().getAVManager().getRecorder();
            if (mediaModel.isVideoOn()) {
                if (asCameraModel == null && recorder.isVideoAttached()) {
                    recorder.detachVideo();
                }
                // 多流模式下, 音视频上台传给服务器后, multi上课需要svr处理视频上台发流
                if (isLargeClassMultiRoom()) {
                    // The server is asked to handle the video going on stage, naming the replacing
                    // user.
                    getLPSDKContext().getRoomServer().requestMixScreenChange(getLPSDKContext().getRoomInfo().roomId,
                            mediaModel.user.userId, mediaModel.user.userId, getLPSDKContext().getCurrentUser());
                }
                asCameraModel = mediaModel;
                replacedUser = replaceUserModel;
                recorder.attachVideo();
            } else {
                // With the replacing video off, the replacement is still recorded, and the local
                // video is detached.
                asCameraModel = mediaModel;
                replacedUser = replaceUserModel;
                recorder.detachVideo();
            }
        } else {  // 2.替换的是他人的摄像头
            // The replaced user is found by their main camera in the active list. With no such
            // camera, the event is ignored.
            IMediaModel bakMediaModel = findCameraMediaModel(activeUserList, mediaModel.getUser());
            if (bakMediaModel == null) {
                return;
            }
            replacedUser = bakMediaModel.getUser();
            asCameraModel = mediaModel;
            if (mediaModel.videoOn) { // 替换摄像头视频打开
                if (bakMediaModel instanceof LPResRoomActiveUserModel) {
                    ((LPResRoomActiveUserModel) bakMediaModel).videoOn = true;
                }
                if (bakMediaModel instanceof LPMediaModel) {
                    ((LPMediaModel) bakMediaModel).videoOn = true;
                }
            } else { // 替换摄像头视频关闭
                /*
                 * 替换摄像头视频关闭时，被替换者没有主画面则关闭其视频
                 */
                boolean hasMainScreen = false;
                // Same rule as in filterReplacedUsers, but the main-screen check runs against the
                // player's speak queue instead of the server list.
                if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.NewSmallGroup) {
                    for (IMediaModel media : getSpeakQueueList()) {
                        if (TextUtils.equals(bakMediaModel.getUser().getNumber(), media.getUser().getNumber())) {
                            if (media.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare
                                    || media.getMediaSourceType() == LPConstants.MediaSourceType.Media) {
                                hasMainScreen = true;
                                break;
                            }
                        }
                    }
                }

                if (!hasMainScreen) {
                    if (bakMediaModel instanceof LPResRoomActiveUserModel) {
                        ((LPResRoomActiveUserModel) bakMediaModel).videoOn = false;
                    }
                    if (bakMediaModel instanceof LPMediaModel) {
                        ((LPMediaModel) bakMediaModel).videoOn = false;
                    }
                }
            }

            // The replaced user's model is pushed with forceUpdate, so mixed-mode listeners get
            // the mixed model even when the aggregate flags did not change.
            updateMediaModel(bakMediaModel instanceof LPResRoomActiveUserModel ? ((LPResRoomActiveUserModel) bakMediaModel).getMediaModel() : (LPMediaModel) bakMediaModel,
                    true);
        }
    }

    /**
     * 更新在线用户列表中的音视频状态，并按当前模式发布
     */
    private void updateMediaModel(LPMediaModel mediaModel, boolean forceUpdate) {
        // Aggregate flags and size are taken before any change, so the mixed model can be emitted
        // only when the aggregate really changes.
        boolean oldHasVideoOn = hasVideoOn(activeUserList);
        boolean oldHasAudioOn = hasAudioOn(activeUserList);
        int lastCount = activeUserList.size();

        // 主画面流关闭时，按播放器记录恢复该用户主摄像头的状态
        if (!mediaModel.videoOn && !mediaModel.audioOn
                && (mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.Media
                || mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare)) {
            // When a main-screen or media stream closes, the owner's main-camera entry takes its
            // flags back from the player map entry keyed by the user id, or both off if there is
            // none.
            for (IMediaModel alive : activeUserList) {
                if (alive.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera
                        && TextUtils.equals(alive.getUser().getUserId(), mediaModel.userId)) {
                    ConcurrentHashMap<String, LPMediaModel> media = player.getChmUserMediaModel();
                    LPMediaModel previous = media != null ? media.get(alive.getUser().getUserId()) : null;
                    if (previous != null) {
                        if (alive instanceof LPResRoomActiveUserModel) {
                            ((LPResRoomActiveUserModel) alive).videoOn = previous.videoOn;
                            ((LPResRoomActiveUserModel) alive).audioOn = previous.audioOn;
                        } else if (alive instanceof LPMediaModel) {
                            ((LPMediaModel) alive).videoOn = previous.videoOn;
                            ((LPMediaModel) alive).audioOn = previous.audioOn;
                        }
                    } else {
                        if (alive instanceof LPResRoomActiveUserModel) {
                            ((LPResRoomActiveUserModel) alive).videoOn = false;
                            ((LPResRoomActiveUserModel) alive).audioOn = false;
                        } else if (alive instanceof LPMediaModel) {
                            ((LPMediaModel) alive).videoOn = false;
                            ((LPMediaModel) alive).audioOn = false;
                        }
                    }

                    break;
                }
            }
        }

        boolean exist = false;
        // Only entries present at the start are scanned, matched by media id, and the first match
        // is updated. The loop breaks right after a removal, so indexes stay valid.
        for (int i = 0; i < lastCount; i++) {
            IMediaModel pre = activeUserList.get(i);
            if (pre.getMediaId().equals(mediaModel.getMediaId())) {
                if (pre instanceof LPResRoomActiveUserModel) {
                    ((LPResRoomActiveUserModel) pre).videoOn = mediaModel.videoOn;
                    ((LPResRoomActiveUserModel) pre).audioOn = mediaModel.audioOn;
                } else if (pre instanceof LPMediaModel) {
                    ((LPMediaModel) pre).videoOn = mediaModel.videoOn;
                    ((LPMediaModel) pre).audioOn = mediaModel.audioOn;
                }

                // A fully-off entry without keepAlive leaves the list. The presenter's main camera
                // stays, so the presenter tile remains.
                if (!mediaModel.videoOn && !mediaModel.audioOn && !mediaModel.keepAlive
                        // 主讲的主摄像头流保留在列表中
                        && !(TextUtils.equals(mediaModel.user.userId, presenterId) && mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera)) {
                    activeUserList.remove(i);
                }
                exist = true;
                break;
            }
        }
        // A media id not seen before is appended, so a first-time stream joins the list even with
        // both flags off.
        if (!exist) {
            activeUserList.add(mediaModel);
        }
        boolean hasVideoOn = hasVideoOn(activeUserList);
        boolean hasAudioOn = hasAudioOn(activeUserList);
        setWebrtcMode(hasVideoOn || hasAudioOn || getLPSDKContext().getAVManager().getRecorder().isPublishing());
        // The first update in a room that supports mixing turns mixed mode on.
        if (mixModeState == -1) {
            if (isSupportMixStreaming()) {
                mixModeState = 1;
            }
        }

        if (mediaPublishSubject == null) {
            return;
        }
        // In mixed mode, the raw model goes to the mix-mode subject. The shared model is emitted
        // only when forced or when aggregate audio or video changed, e.g. video on then off.
        // Otherwise the raw model is emitted.
        if (mixModeState == 1) {
            mixedStreamingModel.audioOn = hasAudioOn;
            mixedStreamingModel.videoOn = hasVideoOn;
            if (forceUpdate || oldHasVideoOn != hasVideoOn || oldHasAudioOn != hasAudioOn) {
                mixedStreamingModel.setUser(buildMixStreamUser());
                mediaPublishSubject.onNext(mixedStreamingModel);
            }
            mixModeMediaPublishSubject.onNext(mediaModel);
        } else {
            mediaPublishSubject.onNext(mediaModel);
        }
    }

    /**
     * 查找可被目标用户替换的主摄像头媒体
     */
    private IMediaModel findCameraMediaModel(List<IMediaModel> allList, IUserModel targetUser) {
        // Returns the first main-camera entry whose user the target can replace. A null or empty
        // list gives null.
        if (allList != null && !allList.isEmpty()) {
            for (IMediaModel model : allList) {
                if (targetUser.canReplaceOtherUser(model.getUser())
                        && model.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                    return model;
                }
            }
        }
        return null;
    }

    private static void notifyCountDown(OnSpeakApplyCountDownListener countDownListener, int requestTime, Long aLong) throws Exception {
        if (countDownListener != null) {
            // Reports elapsed and total milliseconds. Tick 5 with a 30 s timeout gives 500 of
            // 30000.
            countDownListener.onTimeCountDown(aLong.intValue() * 100, requestTime * 1000);
        }
    }

    private void onSpeakApplyTimeOut(OnSpeakApplyCountDownListener countDownListener) throws Exception {
        // Timing out sends the same cancel as the user would, and then tells the listener.
        cancelSpeakApply();
        if (countDownListener != null) {
            countDownListener.onTimeOut();
        }
    }

    private void onMirrorModeList(LPMirrorModeListModel mirrorModeList) throws Exception {
        boolean isMeHorizontalMirror = false;
        boolean isMeVerticalMirror = false;
        // A null axis list leaves that set unchanged and the current user unmirrored on that axis.
        // A present list replaces the set.
        if (mirrorModeList.horizonUserList != null) {
            for (String number : mirrorModeList.horizonUserList) {
                if (getLPSDKContext().getCurrentUser().number.equals(number)) {
                    isMeHorizontalMirror = true;
                    break;
                }
            }
            horizontalMirrorModeSet.clear();
            horizontalMirrorModeSet.addAll(mirrorModeList.horizonUserList);
        }
        if (mirrorModeList.verticalUserList != null) {
            for (String number : mirrorModeList.verticalUserList) {
                if (getLPSDKContext().getCurrentUser().number.equals(number)) {
                    isMeVerticalMirror = true;
                    break;
                }
            }
            verticalMirrorModeSet.clear();
            verticalMirrorModeSet.addAll(mirrorModeList.verticalUserList);
        }
        BJYRtcCommon.VideoMirrorMode targetMode = CommonUtils.transfer2MirrorModeEnum(isMeHorizontalMirror, isMeVerticalMirror);
        // The mode is emitted only on change, and it is stored either way.
        if (mirrorMode != targetMode) {
            mySelfMirrorModeSubject.onNext(targetMode);
        }
        mirrorMode = targetMode;
    }

    private void onClassStart(LPResRoomClassStartModel classStartModel) throws Exception {
        // The teacher, or an assistant when no teacher is known, adds every online student's
        // number to the set, keeping earlier grants, and sends the whole set once.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                && getLPSDKContext().getTeacherUser() == null)) {
            for (IUserModel user : getLPSDKContext().getOnlineUserVM().getActiveUserList()) {
                if (user.getType() == LPConstants.LPUserType.Student) {
                    studentsDrawingAuthSet.add(user.getNumber());
                }
            }
            LPReRoomStudentAuthModel resStudentPaintAuthModel = new LPReRoomStudentAuthModel();
            resStudentPaintAuthModel.studentsPaintAuth = studentsDrawingAuthSet;
            getLPSDKContext().getRoomServer().requestStudentDrawingAuth(true, resStudentPaintAuthModel);
        }
    }

}
