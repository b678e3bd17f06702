/*
 * Stores the player's text form once, via String.valueOf; a null player becomes "null".
 */
package com.baijiayun.constant;

/** What the player's media engine tells about itself, for a debug view. */
public class MediaPlayerDebugInfo {
    public final String mediaPlayer;

    public MediaPlayerDebugInfo(Object mediaPlayer) {
        this.mediaPlayer = String.valueOf(mediaPlayer);
    }
}
