/*
 * Keeps per-video positions in memory as position and duration pairs, and writes them to the
 * private bjy_break_point preferences, keyed by the video id's decimal string. getSavedPosition
 * reads memory first, then the store, and release writes out every pair still held in memory.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers where each video was left: positions are kept while playing and stored on save. A
 * video left at its end starts again from 0.
 */
public class BreakPointMemory {
    private final SharedPreferences store;
    private final Map<Long, int[]> playing = new HashMap<>();

    public BreakPointMemory(Context context) {
        store = context.getSharedPreferences("bjy_break_point", Context.MODE_PRIVATE);
    }

    public void updatePosition(long videoId, int position, int duration) {
        playing.put(videoId, new int[]{position, duration});
    }

    public void savePosition(long videoId, int position, int duration) {
        playing.remove(videoId);
        // Saving drops the in-memory pair, so later reads come from the store, and apply writes in
        // the background. Example: 600 of 600 stores 0, while 590 of 600 stores 590.
        store.edit().putInt(String.valueOf(videoId), position >= duration ? 0 : position).apply();
    }

    public int getSavedPosition(long videoId) {
        int[] current = playing.get(videoId);
        if (current != null) {
            // A kept pair at or past its duration reads as 0, and a video never saved also reads
            // 0.
            return current[0] >= current[1] ? 0 : current[0];
        }
        return store.getInt(String.valueOf(videoId), 0);
    }

    /** Stores the positions still only kept. */
    public void release() {
        // This iterates a copy because savePosition removes from playing, which would break
        // iteration over the map itself.
        for (Map.Entry<Long, int[]> entry : new HashMap<>(playing).entrySet()) {
            savePosition(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
        }
    }
}
