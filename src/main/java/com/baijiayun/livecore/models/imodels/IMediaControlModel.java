/*
 * Implementers give only the user the message concerns, through getUser.
 */
package com.baijiayun.livecore.models.imodels;

/**
 * A room-server message that opens or closes a user's camera or microphone, or answers a raised
 * hand.
 */
public interface IMediaControlModel {
    IUserModel getUser();
}
