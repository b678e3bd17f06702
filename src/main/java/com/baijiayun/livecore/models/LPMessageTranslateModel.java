/*
 * sessionId ties the reply to its request; text is the result, from originLanguage into
 * targetLanguage.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A translation of a chat message, for the session that asked for it. */
public class LPMessageTranslateModel {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("from")
    public String fromUserId;
    public String text;
    @SerializedName("origin_language")
    public String originLanguage;
    @SerializedName("target_language")
    public String targetLanguage;
    /**
     * A free string read from the key extra and passed on as read.
     */
    public String extra;
}
