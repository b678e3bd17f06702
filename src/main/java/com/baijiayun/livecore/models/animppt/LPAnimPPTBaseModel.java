/*
 * data is kept as a raw JsonObject and is not parsed here.
 */
package com.baijiayun.livecore.models.animppt;

import com.google.gson.JsonObject;

/** A message from the page's JS: its name and its data. */
public class LPAnimPPTBaseModel {
    public String name;
    public JsonObject data;
}
