/*
 * Carries the id of the video the player is playing.
 */
package com.baijiayun.videoplayer.bean;

/** What the player tells of the video it plays. */
public class BJYVideoInfo {
    private long videoId;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
