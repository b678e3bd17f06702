package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.GlobalVM;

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
}
