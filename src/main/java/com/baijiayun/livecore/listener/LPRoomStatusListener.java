package com.baijiayun.livecore.listener;

/**
 * Set by the app on every room LiveSDK enters; the app's code declares no callbacks on it yet.
 */
public interface LPRoomStatusListener {
}
