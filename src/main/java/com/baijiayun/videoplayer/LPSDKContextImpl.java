/*
 * Routes each message the SAEngine replays, by its message_type, into the subjects of the room
 * server and the global view model, parsing the data with the shared Gson. The constructor makes
 * this object the engine's only receiver, so these calls run on whatever thread drives the engine,
 * inside the engine's lock. It also tracks the teacher from media messages and holds the listener
 * and Android context it is given.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.PBJsonUtils;

/**
 * A playback room's context: the messages the engine replays reach the room server and global
 * streams by their message_type. The viewer is a student; the teacher is the one whose media the
 * replay shows.
 */
public class LPSDKContextImpl implements LPSDKContext {
    private final Context context;
    private final PBRoomServer roomServer = new PBRoomServer();
    private final PBGlobalVM globalVM = new PBGlobalVM();
    /**
     * A fresh LPUserModel; getCurrentUser always returns this same object.
     */
    private final LPUserModel currentUser = new LPUserModel();
    private OnLiveRoomListener roomListener;
    /**
     * This is null until a media message names a teacher, and after that holds the latest such
     * user; a clear-cache message leaves it set.
     */
    private IUserModel teacher;

    public LPSDKContextImpl(Context context, SAEngine engine) {
        this.context = context;
        // The engine holds a single receiver, so this replaces any receiver set before.
        engine.setReceiver(this::onSignal);
    }

    private void onSignal(LPJsonModel signal) {
        // A null type is switched on as an empty string, since switching on a null String throws.
        // Types with no case are ignored.
        switch (signal.messageType == null ? "" : signal.messageType) {
            case "media_publish":
                roomServer.media.onNext(media(signal));
                break;
            case "media_republish":
                roomServer.mediaRepublish.onNext(media(signal));
                break;
            case "media_publish_ext":
                roomServer.mediaExt.onNext(media(signal));
                break;
            case "presenter_change":
                roomServer.presenterChange.onNext(PBJsonUtils.gson.fromJson(signal.data, LPPresenterChangeModel.class));
                break;
            case "notice_change":
                roomServer.onNotice(PBJsonUtils.gson.fromJson(signal.data, LPResRoomNoticeModel.class));
                break;
            case "broadcast_receive":
                globalVM.customBroadcast.onNext(signal);
                break;
            case "mock_clear_cache":
                // The clear message carries an empty object, so a new empty model represents it.
                globalVM.mockClearCache.onNext(new LPMockClearCacheModel());
                break;
            case "user_count_change":
                // The data must hold user_count as a number.
                globalVM.userCount.onNext(signal.data.get("user_count").getAsInt());
                break;
            default:
                break;
        }
    }

    private LPMediaModel media(LPJsonModel signal) {
        LPMediaModel model = PBJsonUtils.gson.fromJson(signal.data, LPMediaModel.class);
        // A message without a user gets an empty LPUserModel, so subscribers never see a null
        // user.
        if (model.user == null) {
            model.user = new LPUserModel();
        }
        // Every media message from a teacher replaces the stored teacher.
        if (model.user.getType() == PBConstants.LPUserType.Teacher) {
            teacher = model.user;
        }
        return model;
    }

    @Override
    public void setRoomListener(OnLiveRoomListener listener) {
        roomListener = listener;
    }

    @Override
    public PBRoomServer getRoomServer() {
        return roomServer;
    }

    @Override
    public PBGlobalVM getGlobalVM() {
        return globalVM;
    }

    @Override
    public IUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public IUserModel getTeacherUser() {
        return teacher;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onDestroy() {
        // Only the listener is dropped; the subjects and the engine's receiver stay in place.
        roomListener = null;
    }
}
