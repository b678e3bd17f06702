/*
 * Told the buffered share of the media, as a percentage.
 */
package com.baijiayun.videoplayer.listeners;


public interface OnBufferedUpdateListener {
    void onBufferedPercentageChange(int percent);
}
