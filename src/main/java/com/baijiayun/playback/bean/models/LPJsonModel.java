/*
 * Pairs a message type with its raw Gson JsonObject, so fields are read without a typed model.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.JsonObject;

/** A replayed room message as it was sent: its type and all its fields. */
public class LPJsonModel {
    public String messageType;
    public JsonObject data;

    public LPJsonModel(String messageType, JsonObject data) {
        this.messageType = messageType;
        this.data = data;
    }
}
