/*
 * Gson fills these public fields by their serialized names. Nothing here checks answerType against
 * the other fields.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * An outside tutor's answer in a study room.
 */
public class LPStudyRoomTutorAnswerModel {
    /**
     * Read from the JSON key user_number; it stays null when that key is missing.
     */
    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("content")
    public String content;

    /** 1 a new answer to the user's question, 2 an invitation into one-to-one tutoring. */
    @SerializedName("answer_type")
    public int answerType;

    /** The code of the tutoring room the student is invited into. */
    @SerializedName("student_code")
    public String studentCode;
}
