package com.baijiayun.livecore.models.roomresponse;

/**
 * The room server's word to the room that the class has started.
 */
public class LPResRoomClassStartModel extends LPResRoomModel {
}
