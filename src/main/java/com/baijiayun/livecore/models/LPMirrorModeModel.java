/*
 * The flags are ints rather than booleans, so 0 means off; isToAll marks a change that applies to
 * every user.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user's video mirroring, or everyone's: horizontal and vertical flips, 1 for on.
 */
public class LPMirrorModeModel {
    /**
     * The user whose mirroring changed, identified by number like the entries of
     * LPMirrorModeListModel.
     */
    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("horizon_mirror_mode")
    public int horizonMirrorMode;

    @SerializedName("vertical_mirror_mode")
    public int verticalMirrorMode;

    @SerializedName("is_to_all")
    public boolean isToAll;
}
