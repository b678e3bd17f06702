/*
 * Gson fills this model from the room server's user objects, and LPRoomServer also serializes it
 * back into user messages. It implements IUserModel with plain getters over its public fields.
 * setUser copies the identity fields from another model. canReplaceOtherUser compares
 * replaceUserNumber with the other user's number.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * A user of a live room; the media states say what keeps the user's camera or microphone away.
 */
public class LPUserModel implements IUserModel {
    /** The id the room server gave the user on login. */
    public String userId;
    public String number;
    public String name;
    public String avatar;
    public LPConstants.LPUserType type;
    public int groupId;
    /**
     * setUser copies neither the two media states, userNumberReplaceMe nor endType, so those keep
     * this model's own values.
     */
    public LPConstants.MediaState videoState;
    public LPConstants.MediaState audioState;
    /** The number of the user whose camera this user stands in for, if any. */
    public String replaceUserNumber;
    /** The number of the user who stands in for this user's camera, if any. */
    public String userNumberReplaceMe;
    public String cameraCover;
    @SerializedName("end_type")
    public LPConstants.LPEndType endType;

    /**
     * Every field starts as null or 0.
     */
    public LPUserModel() {
    }

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    /**
     * Returns this same instance, not a copy, so changes made through the result change this
     * model.
     */
    public LPUserModel getUser() {
        return this;
    }

    /** Takes the given user's details. */
    public void setUser(LPUserModel user) {
        // user must not be null; otherwise this throws NullPointerException at the first read.
        userId = user.userId;
        number = user.number;
        name = user.name;
        avatar = user.avatar;
        type = user.type;
        groupId = user.groupId;
        cameraCover = user.cameraCover;
        replaceUserNumber = user.replaceUserNumber;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    @Override
    public String getReplaceNumber() {
        return replaceUserNumber;
    }

    /** Whether this user stands in for the other's camera. */
    @Override
    public boolean canReplaceOtherUser(IUserModel other) {
        // False when other is null or when this user stands in for nobody (replaceUserNumber null
        // or empty). For example, replaceUserNumber "s1" with other.getNumber() "s1" gives true.
        return other != null && !TextUtils.isEmpty(replaceUserNumber) && replaceUserNumber.equals(other.getNumber());
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getGroup() {
        // Returns groupId as it is, which is 0 when Gson found no group.
        return groupId;
    }
}
