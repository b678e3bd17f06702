/*
 * Two lists of user numbers, one for each flip direction; a number found in both lists is flipped
 * both ways.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The numbers of all users whose video is mirrored, horizontally and vertically.
 */
public class LPMirrorModeListModel {
    @SerializedName("horizon_user_list")
    public List<String> horizonUserList;

    @SerializedName("vertical_user_list")
    public List<String> verticalUserList;
}
