package org.jaltavia.sdk.model.data;

import org.jaltavia.sdk.b.b.d_2;

/**
 * One user's voice volume, under its readable name.
 */
public class VolumeInfo extends d_2 {
    public String userId;
    public int volume;

    public VolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
