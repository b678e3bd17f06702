/*
 * SubtitleController calls this only when the shown text changes.
 */
package com.baijiayun.videoplayer.subtitle;

/** Told the subtitle text to show at the playing time ("" between cues). */
public interface OnCubChangeListener {
    void onCubChange(String text);
}
