/*
 * The constructor stores the code as given, and nothing checks it for null.
 */
package com.baijiayun.livecore.models;

/**
 * What entering a room with a join code sends: the code names both the room and the user.
 */
public class LPJoinCodeEnterRoomModel {
    public String joinCode;

    public LPJoinCodeEnterRoomModel(String joinCode) {
        this.joinCode = joinCode;
    }
}
