/*
 * Gson fills this from the class_data object. Switches arrive either as ints (1 on) or as
 * booleans. The enum fields stay null for values Gson cannot map to a constant.
 */
package com.baijiayun.livecore.models.launch;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

/**
 * The room of the enter-room answer ("class_data").
 */
public class LPRoomInfo {
    /**
     * The JSON key id is stored here as a long.
     */
    @SerializedName("id")
    public long roomId;

    @SerializedName("title")
    public String title;

    /** The scheduled start, in seconds. */
    @SerializedName("start_time")
    public long startTime;

    /** 1 for a study room. */
    @SerializedName("class_sub_type")
    public int classSubType;

    @SerializedName("template_type")
    public LPConstants.SmallClassTemplateType templateType;

    /**
     * An int switch that reads 0 when the key is missing.
     */
    @SerializedName("enable_self_study_discuss")
    public int enableSelfStudyDiscuss;

    /**
     * An int switch that reads 0 when the key is missing.
     */
    @SerializedName("enable_self_study_tutor")
    public int enableSelfStudyTutor;

    @SerializedName("have_coach_assistant")
    public boolean haveCoachAssistant;

    @SerializedName("from_self_study_teach_outside")
    public boolean fromSelfStudyTeachOutside;

    /**
     * The JSON key type is stored here as an enum, and is null when absent or unmapped.
     */
    @SerializedName("type")
    public LPConstants.LPRoomType roomType;

    /** 0 when the room's media do not go over WebRTC. */
    @SerializedName("webrtc_type")
    public int webRTCType;
}
