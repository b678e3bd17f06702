/*
 * Only the nested Statistic implements ISurveyStatisticModel, so readers take statisticModel. It
 * is null when the message has no statistic key.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The room server's survey statistics; the statistics themselves are in "statistic".
 */
public class LPResRoomSurveyStatisticWrapModel extends LPResRoomModel {
    @SerializedName("statistic")
    public Statistic statisticModel;

    public static class Statistic implements ISurveyStatisticModel {
        @SerializedName("survey_id")
        public String surveyId;

        /**
         * Kept as raw JSON and not parsed here.
         */
        @SerializedName("options")
        public JsonElement options;
    }
}
