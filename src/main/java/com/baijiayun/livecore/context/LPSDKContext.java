package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.GlobalVM;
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

    LPUserModel getCurrentUser();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    /** The token the room server knows the user by. */
    String getRoomToken();

    boolean isTeacherOrAssistant();

    /** Where the room's errors go; it drops them while the app has set no listener. */
    OnLiveRoomListener getRoomErrorListener();

    SurveyVM getSurveyVM();

    OnlineUserVM getOnlineUserVM();

    StudyRoomVM getStudyRoomVM();
}
