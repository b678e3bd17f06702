/*
 * Gives the room's player and recorder and whether media goes over WebRTC; LPSDKContextImpl builds
 * the implementation after the room server login.
 */
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

/**
 * The room's media: the player of the remote streams and the recorder of this user's. Both are
 * null while no media engine is attached to the room.
 */
public interface LPAVManager {
    LPPlayer getPlayer();

    LPRecorder getRecorder();

    boolean isUseWebRTC();
}
