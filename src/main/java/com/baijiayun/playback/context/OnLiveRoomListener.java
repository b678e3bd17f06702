package com.baijiayun.playback.context;

/** What listens to a playback room's context. */
public interface OnLiveRoomListener {
}
