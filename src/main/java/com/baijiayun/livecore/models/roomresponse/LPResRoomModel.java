/*
 * Every room-server response here extends it. messageType holds message_type, the key LPRoomServer
 * filters on before parsing.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * A message of the room server; its type says what it is.
 */
public class LPResRoomModel {
    @SerializedName("message_type")
    public String messageType;
}
