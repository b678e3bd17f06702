package com.baijiayun.livecore.viewmodels;

/**
 * The room-wide state that every part of the room reads.
 */
public interface GlobalVM {
    boolean isClassStarted();
}
