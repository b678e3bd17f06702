/*
 * Readers choose a message's kind by getMessageType. They then read getContent, or getUrl for an
 * image. getFrom gives the sender and getToUserId the one addressee.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

/**
 * A chat message of a live room: text, an emoji or an image, to everyone or to one user.
 */
public interface IMessageModel {
    String getId();

    IUserModel getFrom();

    /** The id of the one user the message is whispered to; null when it is to everyone. */
    String getToUserId();

    String getContent();

    LPConstants.MessageType getMessageType();

    /** The image's address, for an image message. */
    String getUrl();
}
