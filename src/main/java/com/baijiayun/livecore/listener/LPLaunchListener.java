/*
 * Progress and outcome come through separate callbacks, so a view can show a bar built from step
 * over totalStep.
 */
package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * Hears how entering a room goes: each step done out of the total, then the entered room or the
 * error that stopped it. Called on the main thread.
 */
public interface LPLaunchListener {
    /**
     * Example: step 3 with totalStep 5 means three of five steps are done.
     */
    void onLaunchSteps(int step, int totalStep);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
