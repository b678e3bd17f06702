/*
 * Reports entry progress as step out of totalStep, the entered LiveRoom on success, or the LPError
 * that stopped it.
 */
package com.baijiayun.liveuibase.loading;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * Hears how an entry through the loading window goes.
 */
public interface OnLoadingCompleteListener {
    void onLoadingSteps(int step, int totalStep);

    void onLoadingComplete(LiveRoom liveRoom);

    void onLoadingError(LPError error);
}
