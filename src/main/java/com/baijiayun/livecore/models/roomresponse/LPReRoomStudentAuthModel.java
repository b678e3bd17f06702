/*
 * Gson reads students_paint_auth into a set. LPRoomServer sends the whole model back with
 * student_drawing_auth_req.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * The numbers of all students who may draw; anyone else may not.
 */
public class LPReRoomStudentAuthModel extends LPResRoomModel {
    /**
     * Null when the key is missing.
     */
    @SerializedName("students_paint_auth")
    public Set<String> studentsPaintAuth;
}
