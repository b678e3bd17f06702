/*
 * Wraps the play_modes list of LPH5DocPlayModeModel entries, one for each changed document.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The room's H5 documents whose play mode changed. */
public class LPH5PlayModeChangeModel {
    @SerializedName("play_modes")
    private List<LPH5DocPlayModeModel> playModeModels;

    /**
     * Returns the list itself, or null if play_modes was missing.
     */
    public List<LPH5DocPlayModeModel> getPlayModeModels() {
        return playModeModels;
    }
}
