/*
 * Records one user's stream flags, keyed by a user id and a stream id that are fixed at
 * construction. Every flag starts false, so a new instance reads as nothing available, nothing
 * muted and no video active until a setter runs. Each setter only stores its value and no flag
 * changes another, so keeping muted and available consistent is left to callers.
 */
package org.jaltavia.sdk.model.data;

/**
 * What the engine knows of one user's streams: which are available, which muted, and whether
 * any of the user's video is shown.
 */
public class UserState {
    private final String userId;
    private final String streamId;
    private boolean videoAvailable;
    private boolean audioAvailable;
    private boolean videoMuted;
    /**
     * Kept apart from videoMuted, so muting one video stream leaves the other's flag unchanged.
     */
    private boolean subStreamMuted;
    private boolean audioMuted;
    private boolean videoActive;

    public UserState(String userId, String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        this.videoAvailable = videoAvailable;
    }

    public boolean isAudioAvailable() {
        return audioAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        this.audioAvailable = audioAvailable;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    public boolean isSubStreamMuted() {
        return subStreamMuted;
    }

    public void setSubStreamMuted(boolean subStreamMuted) {
        this.subStreamMuted = subStreamMuted;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public boolean isVideoActive() {
        return videoActive;
    }

    public void setVideoActive(boolean videoActive) {
        this.videoActive = videoActive;
    }
}
