/*
 * Told the playing time and the duration; SubtitleController reads currentTime as seconds.
 */
package com.baijiayun.videoplayer.listeners;


public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
