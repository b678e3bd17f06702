/*
 * The contract for a playback room's shared state: one room server, one global view model, the
 * current and teacher users, and the Android context, with a listener slot and an onDestroy that
 * ends it.
 */
package com.baijiayun.playback.context;

import android.content.Context;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.videoplayer.PBGlobalVM;
import com.baijiayun.videoplayer.PBRoomServer;

/** A playback room's context: the replayed room server, its global messages and users. */
public interface LPSDKContext {
    void setRoomListener(OnLiveRoomListener listener);

    PBRoomServer getRoomServer();

    PBGlobalVM getGlobalVM();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    Context getContext();

    void onDestroy();
}
