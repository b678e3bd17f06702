/*
 * Dialogs read and set the RollCallStatus through the screen, and call onDismissRollCall when the
 * roll call is dismissed.
 */
package com.baijiayun.liveuibase.base;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;

/**
 * What the live room's screen offers its dialogs: the room and the roll call's state.
 */
public interface RouterListener {
    LiveRoom getLiveRoom();

    RollCallStatus getRollCallStatus();

    void setRollCallStatus(RollCallStatus status);

    void onDismissRollCall();
}
