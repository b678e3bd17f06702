/*
 * Declares what a playback room gives its UI: binding a video player, entering with a launch
 * listener and quitting, RxJava Observables for room events, view models for chat, users, tools,
 * documents, slides and shapes, and room facts such as ids, users, picture hosts and signal files.
 */
package com.baijiayun.playback;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.ToolBoxVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.PartnerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** A playback room: a recorded class replayed with its video. */
public interface PBRoom {
    void bindPlayer(IBJYVideoPlayer player);

    void enterRoom(LPLaunchListener listener);

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<Boolean> getObservableOfVideoStatus();

    Observable<LPJsonModel> getObservableOfCustomBroadcast();

    Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    Observable<Boolean> getObservableOfPlayMedia();

    void requestAnnouncement();

    ChatVM getChatVM();

    OnlineUserVM getOnlineUserVM();

    ToolBoxVM getToolBoxVM();

    DocListVM getDocListVM();

    /**
     * Unlike the get accessors for view models, which take no argument, these take the caller's
     * fragment interface or shape receiver listener.
     */
    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface);

    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener);

    long getRoomId();

    String getRoomToken();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    String getAudioUrl();

    boolean enablePlaybackQuizAndAnswer();

    boolean enablePlaybackQuestionAnswer();

    boolean isPlayBackOffline();

    void quitRoom();

    int getRecordType();

    PartnerConfig getPartnerConfig();

    PBConstants.TemplateType getTemplateType();

    boolean enablePreventScreenCapture();

    IBJYVideoPlayer getPlayer();

    String getDefaultPicHost();

    List<String> getBackupPicHosts();

    /**
     * Maps a String key to each user's video entry, whose url field holds its address.
     */
    Map<String, PBRoomData.UserVideo> getUserVideoInfo();

    String getPackageSignalFile();

    void setMessageModeTAOnly(boolean isOnlyTA);

    /**
     * Returns a String-to-String HashMap, the same type as PBRoomData.pptFiles.
     */
    HashMap<String, String> tryLocalPPTFile();

    OnLiveRoomListener getPBRoomListener();
}
