/*
 * Gson fills the fields, and the getters hand them to IMessageModel readers unchanged. width,
 * height and data have no getter here and are read as fields.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A chat message as the room server carries it; "data" is the extra JSON a sender adds.
 */
public class LPMessageModel implements IMessageModel {
    public String id;
    public LPUserModel from;
    /**
     * Read from the key to: the id of the user the message is addressed to.
     */
    @SerializedName("to")
    public String toUserId;
    public String content;
    @SerializedName("type")
    public LPConstants.MessageType messageType;
    public String url;
    public int width;
    public int height;
    /**
     * Kept as a JsonObject, so extra data of any shape passes through unparsed.
     */
    public JsonObject data;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public IUserModel getFrom() {
        // Returns the LPUserModel as an IUserModel, or null if the message has no from key.
        return from;
    }

    @Override
    public String getToUserId() {
        return toUserId;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return messageType;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
