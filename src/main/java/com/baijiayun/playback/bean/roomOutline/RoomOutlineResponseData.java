/*
 * Gson fills these public fields from the playback API's outline response, reading "msg" into
 * message and "data" into roomOutlineList; code keeps its JSON name.
 */
package com.baijiayun.playback.bean.roomOutline;

import com.google.gson.annotations.SerializedName;

/** The playback API's answer to getRoomOutline: {"code":0,"msg":"..","data":{"list":[..]}}. */
public class RoomOutlineResponseData {
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public RoomOutlineListBean roomOutlineList;
}
