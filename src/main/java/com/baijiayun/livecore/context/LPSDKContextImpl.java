/*
 * Holds one room's shared state for the room's parts. The web and room servers and the global,
 * survey, online-user and media view models exist from construction. The room data, partner config
 * and current user arrive later through setEnterRoomData. After login, startRoomViewModels makes
 * the media manager and the view models that read the room, so getRoomInfo, getStudyRoomVM,
 * getSpeakQueueVM and getAVManager return null before then. quitRoom releases the media, destroys
 * every view model made and closes the room server.
 */
package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.GlobalVM;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.impl.LPBaseViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPStudyRoomViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSurveyViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.wrapper.impl.LPAVManagerImpl;
import com.baijiayun.livecore.wrapper.impl.LPPlayerBase;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * One room's context: the servers and view models are made with it, the room data is set from the
 * enter-room answer.
 */
public class LPSDKContextImpl implements LPSDKContext {
    private final Context context;
    private final LPWebServer webServer = new LPWebServer();
    private final LPRoomServer roomServer = new LPRoomServer();
    private final GlobalVM globalVM = new LPGlobalViewModel(this);
    private final SurveyVM surveyVM = new LPSurveyViewModel(this);
    private final OnlineUserVM onlineUserVM = new LPOnlineUserViewModel(this);
    private final MediaVM mediaVM = new LPMediaViewModel(this);
    /** The room's media, made once the user is in. */
    private LPAVManagerImpl avManager;
    /** Keeps the player's streams as the room publishes them. */
    private Disposable playerMedia;
    private boolean dualStreamModeEnabled;
    /** Made once the room data has come: their checks read the room. */
    private StudyRoomVM studyRoomVM;
    private SpeakQueueVM speakQueueVM;
    private LPUserModel teacherUser;
    /**
     * Set through LiveRoomImpl.setOnLiveRoomListener; errors reach it only through
     * getRoomErrorListener.
     */
    private OnLiveRoomListener roomListener;
    private LPEnterRoomNative enterRoomData;
    private LPEnterRoomNative.LPPartnerConfig partnerConfig;
    private LPUserModel currentUser;

    public LPSDKContextImpl(Context context) {
        this.context = context;
    }

    /** Takes the room data of the enter-room answer; its partner config is read here. */
    void setEnterRoomData(LPEnterRoomNative enterRoomData) {
        this.enterRoomData = enterRoomData;
        // The partner config is parsed from its own JSON in the answer. currentUser is rebuilt on
        // every call without a userId, which LiveRoomImpl later fills from the login answer.
        partnerConfig = LPJsonUtils.parseJsonObject(enterRoomData.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);
        LPUserModel user = new LPUserModel();
        user.number = enterRoomData.userData.number;
        user.name = enterRoomData.userData.name;
        user.avatar = enterRoomData.userData.avatar;
        user.type = enterRoomData.userData.type;
        user.groupId = enterRoomData.userData.groupId;
        currentUser = user;
    }

    /** Makes the view models that read the room; on the main thread, once the user is in. */
    void startRoomViewModels() {
        // On a second entry, such as a reconnect, the previous speak queue and media manager end
        // before new ones are made, so the two never run side by side.
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
        }
        releaseAVManager();
        avManager = new LPAVManagerImpl(this);
        avManager.start();
        // The player gets each media publish from the room server; the subscription is kept so
        // that releaseAVManager can end it.
        playerMedia = roomServer.getObservableOfMediaPublish().subscribe(((LPPlayerBase) avManager.getPlayer())::onMediaPublish);
        studyRoomVM = new LPStudyRoomViewModel(this);
        speakQueueVM = new LPSpeakQueueViewModel(this);
        speakQueueVM.start();
        avManager.subscribeMirrorMode();
    }

    void setRoomListener(OnLiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public String getRoomToken() {
        return enterRoomData.token;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPWebServer getWebServer() {
        return webServer;
    }

    @Override
    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    @Override
    public GlobalVM getGlobalVM() {
        return globalVM;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return enterRoomData == null ? null : enterRoomData.roomInfo;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return currentUser != null && (currentUser.type == LPConstants.LPUserType.Teacher
                || currentUser.type == LPConstants.LPUserType.Assistant);
    }

    @Override
    public OnLiveRoomListener getRoomErrorListener() {
        // The wrapper reads roomListener only when an error arrives, so a listener set later still
        // gets it; with none set, the error is dropped.
        return error -> {
            if (roomListener != null) {
                roomListener.onError(error);
            }
        };
    }

    @Override
    public SurveyVM getSurveyVM() {
        return surveyVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    @Override
    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    @Override
    public LPAVManager getAVManager() {
        return avManager;
    }

    /** Releases the room's media. */
    void releaseAVManager() {
        if (avManager != null) {
            // playerMedia is set whenever avManager is, in startRoomViewModels. It is ended before
            // the release, so no publish reaches a released player.
            playerMedia.dispose();
            avManager.release();
        }
    }

    /** Leaves the room: its media are released, its view models stop and the room server's connection closes. */
    void quitRoom() {
        releaseAVManager();
        // studyRoomVM and speakQueueVM stay null until the first login, hence the null check. Each
        // view model is destroyed through LPBaseViewModel.
        for (Object viewModel : new Object[]{globalVM, surveyVM, onlineUserVM, mediaVM, studyRoomVM, speakQueueVM}) {
            if (viewModel != null) {
                ((LPBaseViewModel) viewModel).destroy();
            }
        }
        roomServer.close();
    }

    @Override
    public void setDualStreamModeEnabled(boolean enabled) {
        dualStreamModeEnabled = enabled;
    }

    @Override
    public MediaVM getMediaVM() {
        return mediaVM;
    }

    @Override
    public LPUserModel getTeacherUser() {
        return teacherUser;
    }

    @Override
    public void setTeacherUser(LPUserModel teacher) {
        teacherUser = teacher;
    }

    @Override
    public IUserModel getPresenterUser() {
        // The presenter's id is the parameter of the global view model's presenter subject, looked
        // up among the online users.
        return onlineUserVM.getUserById(globalVM.getSubjectObjectOfPresenter().getParameter());
    }

    @Override
    public boolean isPresenter() {
        // userId stays null until the login answer fills it, so before then no one counts as
        // presenter.
        return currentUser != null && currentUser.userId != null
                && currentUser.userId.equals(globalVM.getSubjectObjectOfPresenter().getParameter());
    }

    @Override
    public boolean isGroupTeacherOrAssistant() {
        // Only a groupId above 0 counts; the 0 default and the -1 that LiveRoomImpl's short
        // enterRoom passes do not.
        return isTeacherOrAssistant() && currentUser.groupId > 0;
    }

    @Override
    public boolean isAudition() {
        // Only the value 1 marks an audition.
        return enterRoomData != null && enterRoomData.userData.isAudition == 1;
    }

    @Override
    public Observable<Integer> getReLoginPublishSubject() {
        // scan starts at 0 and adds one for each login, and skip(1) drops the seed 0. So the first
        // login emits 1, the second 2, and so on.
        return roomServer.getObservableOfLogin().scan(0, (count, login) -> count + 1).skip(1);
    }
}
