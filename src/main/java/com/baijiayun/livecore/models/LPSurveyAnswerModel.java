/*
 * The caller builds it through its only constructor. LPRoomServer.sendSurveyAnswer turns it with
 * Gson into the body of survey_answer_req, each field under its serialized name.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's answer to one survey question, as sent to the room server.
 */
public class LPSurveyAnswerModel {
    @SerializedName("type")
    public int type;

    @SerializedName("question_id")
    public String questionId;

    @SerializedName("vote_id")
    public String voteId;

    /**
     * The constructor stores the caller's list itself, so a later change to that list shows in any
     * message built afterwards.
     */
    @SerializedName("options")
    public List<String> options;

    @SerializedName("spend_time")
    public int spendTime;

    /**
     * No argument is checked, and a null options list is kept as null.
     */
    public LPSurveyAnswerModel(int type, String questionId, String voteId, List<String> options, int spendTime) {
        this.type = type;
        this.questionId = questionId;
        this.voteId = voteId;
        this.options = options;
        this.spendTime = spendTime;
    }
}
