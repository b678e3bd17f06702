package com.baijiayun.livecore.context;

import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.LPCustomColorModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;

/**
 * A live room the app has entered, or is entering: its getters answer null until the enter-room
 * answer has come.
 */
public interface LiveRoom {
    void setRoomStatusListener(LPRoomStatusListener listener);

    IUserModel getCurrentUser();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    String getRoomTitle();

    boolean isClassStarted();

    /** Asks the room server to start the class; everyone in the room hears that it started. */
    void requestClassStart();

    /** Whether PPT pages are shown at their original size rather than scaled to fit the screen. */
    boolean isPPTDefinitionOriginal();

    LPCustomColorModel getCustomColor();
}
