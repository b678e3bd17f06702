package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.GlobalVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUserViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPStudyRoomViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSurveyViewModel;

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
    /** Made once the room data has come: its checks read the room. */
    private StudyRoomVM studyRoomVM;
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
        partnerConfig = LPJsonUtils.parseJsonObject(enterRoomData.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);
        LPUserModel user = new LPUserModel();
        user.number = enterRoomData.userData.number;
        user.name = enterRoomData.userData.name;
        user.avatar = enterRoomData.userData.avatar;
        user.type = enterRoomData.userData.type;
        user.groupId = enterRoomData.userData.groupId;
        currentUser = user;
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
        if (studyRoomVM == null && enterRoomData != null) {
            studyRoomVM = new LPStudyRoomViewModel(this);
        }
        return studyRoomVM;
    }
}
