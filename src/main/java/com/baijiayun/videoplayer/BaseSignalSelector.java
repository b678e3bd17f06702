/*
 * Signal selector base: a public selection index from 0 and a no-op onSelectionEnd.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;

public abstract class BaseSignalSelector implements SignalSelector {

    public int selectionIndex = 0;

    @Override
    public void onSelectionEnd() {

    }
}
