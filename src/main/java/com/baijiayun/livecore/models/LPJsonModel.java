/*
 * data holds the raw Gson JsonObject, so callers read its keys themselves.
 */
package com.baijiayun.livecore.models;

import com.google.gson.JsonObject;

/**
 * A message of the room server, kept as its JSON.
 */
public class LPJsonModel {
    public JsonObject data;
}
