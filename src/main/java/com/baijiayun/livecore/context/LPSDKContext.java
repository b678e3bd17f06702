/*
 * Declares the state one room's view models share: the web and room servers, the enter-room data
 * (token, room info, partner config, current user) and the view models themselves. LiveRoomImpl
 * fills it in a fixed order: the enter-room answer first, then, after each room server login, the
 * media manager and the view models that read the room. Getters tied to that data answer null
 * until it arrives.
 */
package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;

import io.reactivex.Observable;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.viewmodels.GlobalVM;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;

/**
 * What a room's view models share: its servers, its state and the room data entering gave. The
 * room data is null until the enter-room answer has come.
 */
public interface LPSDKContext {
    Context getContext();

    LPWebServer getWebServer();

    LPRoomServer getRoomServer();

    GlobalVM getGlobalVM();

    LPRoomInfo getRoomInfo();

    /**
     * Built from the enter-room answer; its userId is set only once the room server login returns.
     */
    LPUserModel getCurrentUser();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    /** The token the room server knows the user by. */
    String getRoomToken();

    /**
     * False until the room data names the user's role.
     */
    boolean isTeacherOrAssistant();

    /** Where the room's errors go; it drops them while the app has set no listener. */
    OnLiveRoomListener getRoomErrorListener();

    SurveyVM getSurveyVM();

    OnlineUserVM getOnlineUserVM();

    StudyRoomVM getStudyRoomVM();

    SpeakQueueVM getSpeakQueueVM();

    /** The room's media; null until the user is in. */
    LPAVManager getAVManager();

    /** Records whether the engine sends a small stream beside the main one. */
    void setDualStreamModeEnabled(boolean enabled);

    MediaVM getMediaVM();

    /** The room's teacher as last seen on the speakers' list, or null. */
    LPUserModel getTeacherUser();

    void setTeacherUser(LPUserModel teacher);

    /** The presenter among the online users, or null. */
    IUserModel getPresenterUser();

    /**
     * Compares the current user's id with the presenter id the global view model holds; false
     * before login.
     */
    boolean isPresenter();

    /** Whether the user teaches or assists one group of the room, not the whole room. */
    boolean isGroupTeacherOrAssistant();

    /** Whether the user is only trying the class out. */
    boolean isAudition();

    /** Each login to the room server from now on (the user is in already), counted from 1. */
    Observable<Integer> getReLoginPublishSubject();
}
