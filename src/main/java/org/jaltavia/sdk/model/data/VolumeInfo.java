/*
 * Pairs a user id with that user's volume in public, mutable fields.
 */
package org.jaltavia.sdk.model.data;

/**
 * One user's voice volume.
 */
public class VolumeInfo {
    public String userId;
    public int volume;

    public VolumeInfo(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
