/*
 * Gson reads survey_id and keeps questions as a raw JsonElement, which may be an object, an array
 * or null. This model does not parse the questions.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The room server's answer to a request for an earlier survey.
 */
public class LPResRoomPreviousSurveyModel extends LPResRoomModel implements IPreviousSurveyModel {
    @SerializedName("survey_id")
    public String surveyId;

    @SerializedName("questions")
    public JsonElement questions;
}
