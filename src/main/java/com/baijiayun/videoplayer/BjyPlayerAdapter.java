/*
 * A subclass that inherits all playback from IjkPlayerAdapter and ignores the Context it is given.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

/**
 * The player over the native media player, used only when its library is loaded; it plays the
 * same sources through the same media engine calls as the ijk adapter.
 */
public class BjyPlayerAdapter extends IjkPlayerAdapter {
    public BjyPlayerAdapter(Context context) {
        super();
    }
}
