/*
 * Gson fills the private fields from the live API's keys, and the getters return them as read,
 * except getCreateTime, which formats create_time. The picture lists hold addresses and stay null
 * when their keys are missing.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A question asked in a study room and the assistant's answer to it, as the live API keeps them.
 */
public class LPStudyRoomQuestionModel {
    /** "-1" when the user has no question waiting for its answer. */
    @SerializedName("id")
    private String id;

    @SerializedName("question_content")
    private String questionContent;

    @SerializedName("question_pic")
    private List<String> questionPic;

    @SerializedName("answer_content")
    private String answerContent;

    @SerializedName("answer_pic")
    private List<String> answerPic;

    @SerializedName("answer_assistant_name")
    private String answerAssistantName;

    /**
     * Seconds since the epoch; the getter multiplies by 1000 to get the milliseconds Date expects.
     */
    @SerializedName("create_time")
    private long createTime;

    public String getId() {
        return id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public List<String> getQuestionPic() {
        return questionPic;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public List<String> getAnswerPic() {
        return answerPic;
    }

    public String getAnswerAssistantName() {
        return answerAssistantName;
    }

    /** When it was asked (create_time, in seconds), as a date and time. */
    public String getCreateTime() {
        // A new formatter is built on each call, so calls from different threads share none. The
        // long multiplication cannot overflow for second counts. Example: createTime 60 becomes
        // 60000 ms, one minute past the epoch, shown in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(createTime * 1000));
    }
}
