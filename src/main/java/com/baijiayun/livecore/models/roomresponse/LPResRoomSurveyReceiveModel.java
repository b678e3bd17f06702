/*
 * survey_receive messages are parsed into it. questions stays a raw JsonElement in the shape sent,
 * and is not parsed here.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The room server's word that a survey was sent: its id and its questions as sent.
 */
public class LPResRoomSurveyReceiveModel extends LPResRoomModel implements ISurveyReceiveModel {
    @SerializedName("survey_id")
    public String surveyId;

    @SerializedName("questions")
    public JsonElement questions;
}
