/*
 * Gson user model; the JSON id fills userId, and getType turns the int type into an LPUserType.
 */
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

/** A user of a replayed room; type 1 is the teacher, 2 an assistant. */
public class LPUserModel implements IUserModel {
    @SerializedName("id")
    public String userId;
    public String name;
    public int type;

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PBConstants.LPUserType getType() {
        // Any type other than 1 or 2, including 0 when the field is absent, maps to Student.
        return type == 1 ? PBConstants.LPUserType.Teacher : type == 2 ? PBConstants.LPUserType.Assistant : PBConstants.LPUserType.Student;
    }
}
