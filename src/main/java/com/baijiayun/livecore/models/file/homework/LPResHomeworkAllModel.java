/*
 * list starts as an empty ArrayList, so it stays empty rather than null when the key is missing.
 * hasMore reads false when absent.
 */
package com.baijiayun.livecore.models.file.homework;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The homework files loaded so far, and whether the API has more. */
public class LPResHomeworkAllModel {
    public List<LPHomeworkModel> list = new ArrayList<>();
    @SerializedName("has_more")
    public boolean hasMore;
}
