package com.baijiayun.playback.bean;

import com.google.gson.JsonElement;

/** The playback API's answer to getExpressionInfo: the room's expressions, as served. */
public class ExpressionBean {
    public int code;
    public JsonElement data;
}
