/*
 * The constructor copies number, name, type, avatar and groupId out of the LPUserModel, so later
 * changes to that user do not reach this model.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

/**
 * What entering a room with a signed request sends: the room, the user and the signature the
 * school's server made for them, and optionally a user to replace and a free string.
 */
public class LPSignEnterRoomModel {
    public long roomId;
    public String userNumber;
    public String userName;
    public LPConstants.LPUserType userType;
    public String userAvatar;
    public int groupId;
    public String sign;
    /**
     * customStr, replaceUserNumber and replaceUserRole stay null unless they are set after
     * construction.
     */
    public String customStr;
    public String replaceUserNumber;
    public String replaceUserRole;

    /**
     * user must not be null, because its fields are read at once.
     */
    public LPSignEnterRoomModel(long roomId, LPUserModel user, String sign) {
        this.roomId = roomId;
        this.userNumber = user.number;
        this.userName = user.name;
        this.userType = user.type;
        this.userAvatar = user.avatar;
        this.groupId = user.groupId;
        this.sign = sign;
    }
}
