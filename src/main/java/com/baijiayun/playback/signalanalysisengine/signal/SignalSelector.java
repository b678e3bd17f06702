/*
 * A callback interface with one notification, onSelectionEnd, for when selecting signals finishes.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * Picks signals of a playback in turn; told when the selection is over.
 */
public interface SignalSelector {
    void onSelectionEnd();
}
