/*
 * Holds one message for the slide page's script: its name and a Gson object as its body.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.google.gson.JsonObject;

/** A message to the page's JS: its name ("rs_receive", "ms_receive") and its data. */
public class LPAnimPPTJSWrapperModel {
    public String name;
    public JsonObject data;
}
