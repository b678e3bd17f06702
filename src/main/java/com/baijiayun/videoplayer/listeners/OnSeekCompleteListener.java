/*
 * Told the position a seek moved from and the position it moved to.
 */
package com.baijiayun.videoplayer.listeners;


public interface OnSeekCompleteListener {
    void onSeekComplete(int fromPosition, int toPosition);
}
