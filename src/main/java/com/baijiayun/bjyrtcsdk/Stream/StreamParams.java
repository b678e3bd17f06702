/*
 * An immutable pair, set once. StreamQualityBase subclasses take it in addDefaultCheckParams and
 * changeCheckStatus.
 */
package com.baijiayun.bjyrtcsdk.Stream;

/**
 * Names the stream a quality check watches: its user and the media server it goes through.
 */
public class StreamParams {
    private final String mLocalUserId;
    private final String mMediaServerName;

    public StreamParams(String localUserId, String mediaServerName) {
        mLocalUserId = localUserId;
        mMediaServerName = mediaServerName;
    }

    public String getLocalUserId() {
        return mLocalUserId;
    }

    public String getMediaServerName() {
        return mMediaServerName;
    }
}
