/*
 * Gson fills these fields from one entry of the study-room user lists. The four is_ flags are ints
 * with 1 meaning yes, so a missing key reads as 0, which means no.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A study-room user's place in the study-time rank and what the user is doing (1 = yes).
 */
public class LPStudyUserStatus {
    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("user_name")
    public String userName;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("rank")
    public int rank;

    /**
     * A long, as the server gives it.
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("is_active")
    public int isActive;

    @SerializedName("is_tutor")
    public int isTutor;

    @SerializedName("is_leave")
    public int isLeave;

    @SerializedName("is_hang_up")
    public int isHangUp;
}
