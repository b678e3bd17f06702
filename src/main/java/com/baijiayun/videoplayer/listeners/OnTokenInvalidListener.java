/*
 * The listener gets the video id and a TokenCallback through which it passes the replacement token
 * back.
 */
package com.baijiayun.videoplayer.listeners;

/** Told when a video's token is refused; it may hand a new token back to retry the video. */
public interface OnTokenInvalidListener {
    void onTokenInvalid(long videoId, TokenCallback callback);

    interface TokenCallback {
        void onNewToken(String token);
    }
}
