/*
 * Declares what the app sees of a room: its listeners and reconnect, the current user and room
 * data, class start and end, users coming and going, media, room-wide requests such as class
 * start, raise-hand ban, cloud recording, mirroring and paint colours, and the room's view models.
 * Requests go to the room server, and their results come back through the matching observables
 * rather than as return values.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPCustomColorModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPH5PlayModeChangeModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;


import java.util.Map;

import io.reactivex.Observable;

/**
 * A live room the app has entered, or is entering: its getters answer null until the enter-room
 * answer has come.
 */
public interface LiveRoom {
    void setRoomStatusListener(LPRoomStatusListener listener);

    /** Hears the room's errors that no call returns. */
    void setOnLiveRoomListener(OnLiveRoomListener listener);

    /** Enters the room again, as when it was entered, and tells the listener as an entry does. */
    void reconnect(LPLaunchListener listener);

    /**
     * Null until the enter-room answer; its id is filled once the room server login succeeds.
     */
    IUserModel getCurrentUser();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    /**
     * Null until the room data arrives.
     */
    String getRoomTitle();

    /**
     * Read from the global view model, not from the room data.
     */
    boolean isClassStarted();

    /**
     * True for Teacher or Assistant; isTeacher is true for Teacher only.
     */
    boolean isTeacherOrAssistant();

    /** The small class's layout template, from the room data. */
    LPConstants.SmallClassTemplateType getSmallClassTemplateType();

    /** The room's teacher, once the room has heard of one. */
    IUserModel getTeacherUser();

    /** The scheduled start of the class, in milliseconds. */
    long getRoomStartTimeTs();

    /**
     * Each class start the room server announces; getObservableOfRealStartTime stamps these with
     * the device clock.
     */
    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomModel> getObservableOfClassEnd();

    /** The room's H5 documents' play modes, as the teacher changes them. */
    Observable<LPH5PlayModeChangeModel> getObservableOfH5PlayModeChange();

    /** The time, in milliseconds, at which this room heard that the class started. */
    Observable<Long> getObservableOfRealStartTime();

    /**
     * Each user the room server reports as entering.
     */
    Observable<LPResRoomUserInModel> getObservableOfUserIn();

    /** The ids of the users who leave. */
    Observable<String> getObservableOfUserOut();

    /** This user put out of the room, with why. */
    Observable<LPError> getObservableOfKickOutWithError();

    /** This user's camera and microphone; null while the room has no media engine. */
    LPRecorder getRecorder();

    /** The remote streams' player; null while the room has no media engine. */
    LPPlayer getPlayer();

    /** Leaves the room: stops publishing and playing, and releases the media engine. */
    void quitRoom();

    /** Asks the room server to start the class; everyone in the room hears that it started. */
    void requestClassStart();

    /** Whether PPT pages are shown at their original size rather than scaled to fit the screen. */
    boolean isPPTDefinitionOriginal();

    /**
     * Kept locally only; nothing is sent to the room.
     */
    void setPPTDefinition(boolean original);

    /**
     * Needs the current user, so call it only after the room data has arrived.
     */
    boolean isTeacher();

    /** Mirrors this user's camera picture for everyone, horizontally and/or vertically. */
    void requestMirrorMode(boolean horizontal, boolean vertical);

    /** Forbids or allows raising hands; everyone hears it through getObservableOfForbidRaiseHand. */
    void requestForbidRaiseHand(boolean forbid);

    /**
     * Only messages that carry a "forbid" flag pass.
     */
    Observable<Boolean> getObservableOfForbidRaiseHand();

    /** Starts or stops the room's cloud recording; everyone hears it through getObservableOfCloudRecord. */
    void requestCloudRecord(boolean start);

    /**
     * Only messages with a record value pass.
     */
    Observable<LPCloudRecordModel.LPRecordValueModel> getObservableOfCloudRecord();

    /**
     * One object for the room's whole life.
     */
    LPCustomColorModel getCustomColor();

    SurveyVM getSurveyVM();

    /** The study room's model, once the room data has come. */
    StudyRoomVM getStudyRoomVM();

    /** The raised hands and the speakers, once the room data has come. */
    SpeakQueueVM getSpeakQueueVM();

    OnlineUserVM getOnlineUserVM();

    ChatVM getChatVM();

    /** A live show's likes, gifts and shop. */
    LiveShowVM getLiveShowVM();

    /** The class's tools: shared web page, timer, roll call. */
    ToolBoxVM getToolBoxVM();

    /** The room's documents and what students may do with them. */
    DocListVM getDocListVM();

    /** The user's cloud disk. */
    CloudFileVM getCloudFileVM();

    /** What the class shows, as the room last switched it (the board at first). */
    LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe();

    /** Whether students are kept from other students' video, as the room last said. */
    LPDisableOtherStuVideoModel getDisableOtherStudentVideoData();

    /** The paint colours given to students with drawing rights: colour to user number. */
    Map<String, String> getAuthPaintColor();

    /**
     * Sends the colour map to the room; getAuthPaintColor changes only when the room announces
     * colours back, not on this call.
     */
    void requestAuthPaintColor(Map<String, String> colorMap);

    /** Mirrors the user's video for everyone, horizontally and/or vertically. */
    void requestMirrorMode(String userNumber, String userId, boolean horizontal, boolean vertical);
}
