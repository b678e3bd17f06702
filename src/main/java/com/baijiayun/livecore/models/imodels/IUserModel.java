/*
 * LPUserModel implements it. A user is named both by userId and by number; the replace methods
 * work with the number.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/**
 * A user of a live room.
 */
public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    LPConstants.LPUserType getType();

    /** The kind of device the user joins from. */
    LPConstants.LPEndType getEndType();

    String getAvatar();

    int getGroup();

    /** The number of the user whose camera this user stands in for, if any. */
    String getReplaceNumber();

    boolean canReplaceOtherUser(IUserModel other);
}
