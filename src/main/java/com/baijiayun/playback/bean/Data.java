/*
 * Gson fills code by its own name, while the JSON msg and data fields are renamed to message and
 * roomData.
 */
package com.baijiayun.playback.bean;

import com.google.gson.annotations.SerializedName;

/** The playback API's answer to getPlayInfo: {"code":0,"msg":"..","data":{room data}}. */
public class Data {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public PBRoomData roomData;
}
