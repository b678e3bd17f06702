/*
 * Callbacks for launching a playback room: progress as step of totalStep, then either the room on
 * success or the LPError that stopped the launch.
 */
package com.baijiayun.playback.mocklive;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;

/** Told a playback room's launch: its steps, then success or the error that ended it. */
public interface LPLaunchListener {
    void onLaunchSteps(int step, int totalStep);

    void onLaunchError(LPError error);

    void onLaunchSuccess(PBRoom room);
}
